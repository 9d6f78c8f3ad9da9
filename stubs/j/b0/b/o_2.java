package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 22 arguments
 * (j.b0.c.t maps it to arity 22).
 */
public interface o_2 extends j.c_2 {
}
