package j;

/**
 * Stand-in for a missing piece of an obfuscated library: a pair of two values (what j.w.w.v
 * zips two sequences into), equal when both values are equal.
 */
public final class m_2<A, B> {
    private final A first;
    private final B second;

    public m_2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof m_2 && java.util.Objects.equals(first, ((m_2<?, ?>) o).first)
                && java.util.Objects.equals(second, ((m_2<?, ?>) o).second);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
