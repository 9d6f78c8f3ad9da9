package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 2 arguments
 * (j.b0.c.t maps it to arity 2).
 */
public interface p extends j.c_2 {
}
