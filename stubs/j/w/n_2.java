package j.w;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a missing piece of an obfuscated library: building lists.
 * b = a new list to fill, a = that list made read-only, c = a read-only list of one element.
 */
public class n_2 {
    public static <E> List<E> a(List<E> list) {
        return Collections.unmodifiableList(list);
    }

    public static <E> List<E> b() {
        return new ArrayList<>();
    }

    public static <T> List<T> c(T t2) {
        return Collections.singletonList(t2);
    }
}
