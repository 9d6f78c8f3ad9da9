package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: marker of a function of 7 arguments
 * (j.b0.c.t maps it to arity 7).
 */
public interface u extends j.c_2 {
}
