package j.g0;

import java.io.IOException;

/**
 * Stand-in for a missing piece of an obfuscated library: appends one element to an Appendable,
 * through the transform when there is one, else as text (a char as itself, null as "null").
 */
public class f_2 {
    public static <T> void a(Appendable appendable, T t2, j.b0.b.l_2<? super T, ? extends CharSequence> l_2Var)
            throws IOException {
        if (l_2Var != null) {
            appendable.append(l_2Var.invoke(t2));
        } else if (t2 == null || t2 instanceof CharSequence) {
            appendable.append((CharSequence) t2);
        } else if (t2 instanceof Character) {
            appendable.append((Character) t2);
        } else {
            appendable.append(String.valueOf(t2));
        }
    }
}
