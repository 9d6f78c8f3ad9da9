package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 6 arguments
 * (j.b0.c.t maps it to arity 6).
 */
public interface t extends j.c_2 {
}
