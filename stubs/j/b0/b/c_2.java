package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 11 arguments
 * (j.b0.c.t maps it to arity 11).
 */
public interface c_2 extends j.c_2 {
}
