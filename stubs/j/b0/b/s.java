package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 5 arguments
 * (j.b0.c.t maps it to arity 5).
 */
public interface s extends j.c_2 {
}
