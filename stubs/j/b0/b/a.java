package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 0 arguments
 * (j.b0.c.t maps it to arity 0).
 */
public interface a extends j.c_2 {
}
