/*
 * Checks m_2's list builders, size and addition helpers, joining, copies and pairing. Each helper
 * runs against real lists and against an Iterable that is not a Collection, so the plain-iterable
 * path is taken as well as any collection path.
 */
package j.w;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class m_2Test {

    /**
     * The lambda hands out a new iterator on every call, so each helper can walk 3, 1, 3, 2
     * afresh. Because it is not a Collection, no size is known in advance.
     */
    private final Iterable<Integer> notACollection = () -> Arrays.asList(3, 1, 3, 2).iterator();

    @Test
    public void buildingLists() {
        List<String> built = m_2.b();
        built.add("a");
        List<String> readOnly = m_2.a(built);
        assertEquals(Collections.singletonList("a"), readOnly);
        try {
            readOnly.add("b");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        assertEquals(Collections.singletonList("x"), m_2.c("x"));
        assertTrue(m_2.d().isEmpty());
        assertEquals(Arrays.asList(1, 2, 3), m_2.e(1, 2, 3));
        assertTrue(m_2.e().isEmpty());
        assertTrue(m_2.f(new ArrayList<Integer>()).isEmpty());
        assertEquals(Arrays.asList(1, 2), m_2.f(new ArrayList<>(Arrays.asList(1, 2))));
        try {
            // Calling g is expected to throw ArithmeticException.
            m_2.g();
            fail();
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void sizesAndAdding() {
        assertEquals(2, m_2.h(Arrays.asList(1, 2), 10));
        // With no size to read, the given default of 10 comes back.
        assertEquals(10, m_2.h(notACollection, 10));
        Set<Integer> set = new HashSet<>(Arrays.asList(1, 2, 3));
        // Adding 3, 1, 3, 2 to a set that already holds 1 to 3 changes nothing, so the result is
        // false.
        assertFalse(m_2.j(set, notACollection));
        assertTrue(m_2.j(set, Arrays.asList(4)));
        assertEquals(4, set.size());
    }

    @Test
    public void joining() throws Exception {
        assertEquals("3, 1, 3, 2", m_2.m(notACollection, null, null, null, 0, null, null, 0x7e, null));
        j.b0.b.l_2<Integer, String> named = x -> "n" + x;
        // A limit of 2 keeps n3 and n1, then "~" stands for the rest, and "<" and ">" wrap the
        // whole string.
        assertEquals("<n3-n1-~>", m_2.m(notACollection, "-", "<", ">", 2, "~", named, 0, null));
    }

    @Test
    public void copiesAndPairs() {
        assertEquals(Arrays.asList(1, 2, 3), m_2.n(Arrays.asList(1, 2), Collections.singletonList(3)));
        // The copy comes back in sorted order with the duplicate 3 kept.
        assertEquals(Arrays.asList(1, 2, 3, 3), m_2.o(notACollection));
        assertArrayEquals(new int[] {4, 5}, m_2.q(Arrays.asList(4, 5)));
        assertEquals(Arrays.asList(3, 1, 3, 2), m_2.r(notACollection));
        // The set keeps first-seen order and drops the second 3.
        assertEquals(Arrays.asList(3, 1, 2), new ArrayList<>(m_2.u(notACollection)));
        // Pairing stops at the shorter input, so only 3 and 1 get a partner.
        assertEquals(Arrays.asList(new j.m_2<>(3, "a"), new j.m_2<>(1, "b")),
                m_2.v(notACollection, Arrays.asList("a", "b")));
    }
}
