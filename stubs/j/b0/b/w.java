package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 9 arguments
 * (j.b0.c.t maps it to arity 9).
 */
public interface w extends j.c_2 {
}
