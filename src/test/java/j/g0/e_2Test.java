/*
 * Exercises e_2's string helpers: searching, cutting around a delimiter or prefix, trimming,
 * comparing, replacing, parsing a long and appending to a builder. Many helpers take a trailing
 * int and an Object. The expected results show that int changing which of the other arguments take
 * effect.
 */
package j.g0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class e_2Test {

    @Test
    public void search() {
        assertEquals(4, e_2.C("hello world", "o", 0, false, 0, null));
        // Searching from index 5 while ignoring case skips the "o" at 4 and finds the one at 7.
        assertEquals(7, e_2.C("hello world", "O", 5, true, 0, null));
        // With 12 in place of 0, both the start index and the ignore-case flag are expected to
        // stop counting, so a case-sensitive "L" is not found in "hello".
        assertEquals(-1, e_2.C("hello", "L", 3, true, 12, null));
        assertEquals(3, e_2.w("Hello", 'l', 3, false, 0, null));
        assertEquals(0, e_2.w("Hello", 'h', 0, true, 0, null));
        // With 8, the true flag no longer counts, so "h" does not match the capital "H".
        assertEquals(-1, e_2.w("Hello", 'h', 0, true, 8, null));
        assertTrue(e_2.n("Gin Rummy", "rum", true, 0, null));
        // With 4, the true flag no longer counts, so lower-case "rum" misses "Rummy".
        assertFalse(e_2.n("Gin Rummy", "rum", true, 4, null));
    }

    @Test
    public void cutting() {
        assertEquals("1F", e_2.F("0x1F", "0x"));
        // The prefix is only removed when present; otherwise the input comes back unchanged.
        assertEquals("1F", e_2.F("1F", "0x"));
        assertEquals("value", e_2.I("key=value", "=", "none", 0, null));
        assertEquals("none", e_2.I("novalue", "=", "none", 0, null));
        // With 4, the fallback argument is not used, and the whole input comes back when the
        // delimiter is missing.
        assertEquals("novalue", e_2.I("novalue", "=", null, 4, null));
        assertEquals("c.png", e_2.K("a/b/c.png", '/', "", 0, null));
        // Cutting at the first dot of "a.b.c" keeps only "a".
        assertEquals("a", e_2.N("a.b.c", '.', "", 0, null));
        assertEquals("name", e_2.O("name::rest", "::", "", 0, null));
        assertEquals("name", e_2.O("name", "::", null, 4, null));
        assertEquals("hi there", e_2.P(" \t hi there \n").toString());
    }

    @Test
    public void compareAndReplace() {
        assertTrue(e_2.e("file.PNG", ".png", true, 0, null));
        assertFalse(e_2.e("file.PNG", ".png", true, 4, null));
        assertFalse(e_2.e("g", ".png", false, 0, null));
        assertTrue(e_2.l("Hello", "he", true, 0, null));
        assertFalse(e_2.l("Hello", "he", true, 4, null));
        assertTrue(e_2.f(null, null, false));
        assertTrue(e_2.f("A", "a", true));
        assertFalse(e_2.f("A", "a", false));
        assertFalse(e_2.f(null, "a", true));
        assertTrue(e_2.g(" \t"));
        assertFalse(e_2.g(" x "));
        assertEquals("a_b_c", e_2.j("a-b-c", '-', '_', false, 0, null));
        assertEquals("bbb", e_2.j("aAa", 'a', 'b', true, 0, null));
        // With 8, the replacement is case-sensitive, so the upper-case "A" stays.
        assertEquals("bAb", e_2.j("aAa", 'a', 'b', true, 8, null));
    }

    @Test
    public void parseAndAppend() throws Exception {
        assertEquals(Long.valueOf(-9223372036854775808L), e_2.b("-9223372036854775808"));
        assertEquals(Long.valueOf(5), e_2.b("+5"));
        // One past the largest long gives null rather than wrapping around, even though the
        // smallest long parses.
        assertNull(e_2.b("9223372036854775808"));
        assertNull(e_2.b(""));
        assertNull(e_2.b("12a"));

        StringBuilder sb = new StringBuilder();
        e_2.a(sb, 5, null);
        e_2.a(sb, 'c', null);
        // A null is appended as the text "null", and a given transform wraps the value before it
        // is appended.
        e_2.a(sb, null, null);
        e_2.a(sb, "x", s -> "[" + s + "]");
        assertEquals("5cnull[x]", sb.toString());
    }
}
