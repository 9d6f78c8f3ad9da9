package j.w;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a missing piece of an obfuscated library: read-only lists.
 * d = the empty list, e = a list of the given elements, f = a list made as small as its size
 * allows (empty or single-element for 0 or 1 elements, else a read-only view of it),
 * g = the error for an index that ran past Integer.MAX_VALUE.
 */
public class o_2 {
    public static <T> List<T> d() {
        return Collections.emptyList();
    }

    @SafeVarargs
    public static <T> List<T> e(T... tArr) {
        return tArr.length > 0 ? Collections.unmodifiableList(Arrays.asList(tArr)) : d();
    }

    public static <T> List<T> f(List<? extends T> list) {
        switch (list.size()) {
            case 0:
                return d();
            case 1:
                return n_2.c(list.get(0));
            default:
                return Collections.unmodifiableList(list);
        }
    }

    public static void g() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
