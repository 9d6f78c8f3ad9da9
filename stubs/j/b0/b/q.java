package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 3 arguments
 * (j.b0.c.t maps it to arity 3).
 */
public interface q extends j.c_2 {
}
