package j.b0.c;

/**
 * Stand-in for a missing piece of an obfuscated library: a function object that reports its own
 * number of arguments (j.b0.c.t asks it before the fixed arity markers).
 */
public interface f_2 extends j.c_2 {
    int getArity();
}
