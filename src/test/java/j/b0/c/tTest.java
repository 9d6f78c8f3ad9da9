/*
 * Checks how t reports the arity of plain lambdas, marker types and an object that gives its own
 * arity. It also checks the exceptions that t's casting helpers throw, including which frame they
 * point at.
 */
package j.b0.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class tTest {

    /**
     * Reports arity 5 through getArity while also being an l_2, so the expected 5 shows getArity
     * taking precedence over the one-argument interface.
     */
    private static class Arity5 implements f_2, j.b0.b.l_2<Object, Object> {
        @Override
        public int getArity() {
            return 5;
        }

        @Override
        public Object invoke(Object o) {
            return o;
        }
    }

    @Test
    public void aritiesAndChecks() {
        j.b0.b.l_2<String, Integer> length = String::length;
        assertEquals(1, t.b(length));
        assertEquals(2, t.b(new j.b0.b.p() { }));
        assertEquals(22, t.b(new j.b0.b.o_2() { }));
        assertEquals(5, t.b(new Arity5()));
        // An object that is no function is expected to give -1.
        assertEquals(-1, t.b("text"));

        assertTrue(t.c(length, 1));
        assertFalse(t.c(length, 2));
        assertTrue(t.c(new Arity5(), 5));
        // A null and a non-function both fail the check, even against -1.
        assertFalse(t.c(null, -1));
        assertFalse(t.c("text", -1));

        assertNull(t.a(null, 3));
        assertSame(length, t.a(length, 1));
    }

    @Test
    public void wrongArityThrowsFromTheCaller() {
        try {
            t.a(new Object(), 2);
            fail();
        } catch (ClassCastException e) {
            assertEquals("java.lang.Object cannot be cast to kotlin.jvm.functions.Function2", e.getMessage());
            // The top stack frame is expected to be this test, so the exception points at the
            // caller rather than at t.
            assertEquals(tTest.class.getName(), e.getStackTrace()[0].getClassName());
        }
        try {
            t.f(null, "X");
            fail();
        } catch (ClassCastException e) {
            assertEquals("null cannot be cast to X", e.getMessage());
        }
    }
}
