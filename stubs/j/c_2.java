package j;

/**
 * Stand-in for a missing piece of an obfuscated library: the marker type every function object
 * carries (j.b0.c.t checks it before the arity).
 */
public interface c_2 {
}
