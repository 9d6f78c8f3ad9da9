package j.b0.b;

/**
 * Stand-in for a missing piece of an obfuscated library: a function of one argument (arity 1 in
 * j.b0.c.t; the transform that j.g0.f_2 and j.w.w apply to each element).
 */
public interface l_2<P, R> extends j.c_2 {
    R invoke(P p);
}
