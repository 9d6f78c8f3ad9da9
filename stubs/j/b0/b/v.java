package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 8 arguments
 * (j.b0.c.t maps it to arity 8).
 */
public interface v extends j.c_2 {
}
