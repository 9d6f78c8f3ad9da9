package j.w;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for a missing piece of an obfuscated library: operations on iterables.
 * m = join to a string, n = one collection followed by an iterable, o = sorted in natural order,
 * q = to an int array, r = to a read-only list, u = to a read-only set keeping the first
 * occurrence order, v = zip into pairs up to the shorter length.
 * m takes defaults where bit n of mask is set for the n-th parameter (the iterable is parameter
 * 0): separator ", ", prefix "", postfix "", limit -1 (no limit), truncated "...", no transform.
 */
public class w {
    public static String m(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, j.b0.b.l_2 l_2Var, int mask, Object obj) throws IOException {
        if ((mask & 2) != 0) {
            separator = ", ";
        }
        if ((mask & 4) != 0) {
            prefix = "";
        }
        if ((mask & 8) != 0) {
            postfix = "";
        }
        if ((mask & 16) != 0) {
            limit = -1;
        }
        if ((mask & 32) != 0) {
            truncated = "...";
        }
        if ((mask & 64) != 0) {
            l_2Var = null;
        }
        StringBuilder sb = new StringBuilder(prefix);
        int count = 0;
        for (Object item : iterable) {
            if (++count > 1) {
                sb.append(separator);
            }
            if (limit >= 0 && count > limit) {
                sb.append(truncated);
                break;
            }
            j.g0.f_2.a(sb, item, l_2Var);
        }
        return sb.append(postfix).toString();
    }

    public static <T> List<T> n(Collection<? extends T> collection, Iterable<? extends T> iterable) {
        List<T> list = new ArrayList<>(collection);
        t.j(list, iterable);
        return list;
    }

    public static <T extends Comparable<? super T>> List<T> o(Iterable<? extends T> iterable) {
        List<T> list = new ArrayList<>();
        t.j(list, iterable);
        Collections.sort(list);
        return list;
    }

    public static int[] q(Collection<Integer> collection) {
        int[] result = new int[collection.size()];
        int i = 0;
        for (Integer value : collection) {
            result[i++] = value;
        }
        return result;
    }

    public static <T> List<T> r(Iterable<? extends T> iterable) {
        List<T> list = new ArrayList<>();
        t.j(list, iterable);
        return o_2.f(list);
    }

    public static <T> Set<T> u(Iterable<? extends T> iterable) {
        Set<T> set = new LinkedHashSet<>();
        t.j(set, iterable);
        return Collections.unmodifiableSet(set);
    }

    public static <T, R> List<j.m_2<T, R>> v(Iterable<? extends T> iterable, Iterable<? extends R> iterable2) {
        List<j.m_2<T, R>> list = new ArrayList<>();
        Iterator<? extends R> other = iterable2.iterator();
        for (T item : iterable) {
            if (!other.hasNext()) {
                break;
            }
            list.add(new j.m_2<T, R>(item, other.next()));
        }
        return list;
    }
}
