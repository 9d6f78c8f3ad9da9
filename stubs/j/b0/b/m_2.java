package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 20 arguments
 * (j.b0.c.t maps it to arity 20).
 */
public interface m_2 extends j.c_2 {
}
