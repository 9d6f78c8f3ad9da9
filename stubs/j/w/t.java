package j.w;

import java.util.Collection;

/**
 * Stand-in for a missing piece of an obfuscated library: j = add every element of an iterable to
 * a collection, true when the collection changed.
 */
public class t {
    public static <T> boolean j(Collection<? super T> collection, Iterable<? extends T> iterable) {
        if (iterable instanceof Collection) {
            return collection.addAll((Collection<? extends T>) iterable);
        }
        boolean changed = false;
        for (T item : iterable) {
            changed |= collection.add(item);
        }
        return changed;
    }
}
