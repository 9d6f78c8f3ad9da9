package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 4 arguments
 * (j.b0.c.t maps it to arity 4).
 */
public interface r extends j.c_2 {
}
