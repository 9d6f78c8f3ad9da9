package j.w;

import java.util.Collection;

/**
 * Stand-in for a missing piece of an obfuscated library: h = the size of a collection, or the
 * given default for an iterable whose size is not known.
 */
public class p {
    public static <T> int h(Iterable<? extends T> iterable, int i2) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : i2;
    }
}
