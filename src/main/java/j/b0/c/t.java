/*
 * Runtime arity checks: b maps an object to an arity number, c compares that with an expected
 * count, and a throws a ClassCastException naming the expected FunctionN type when they differ. f
 * and g build that exception and throw it through e, which passes it through d first.
 */
package j.b0.c;

import j.b0.b.u;
import j.b0.b.v;
import j.b0.b.w;

public class t {
	public static Object a(Object obj, int i2) {
		// A null object passes unchanged; otherwise, for example, a(obj, 2) with b(obj) == 1
		// throws "<class name> cannot be cast to kotlin.jvm.functions.Function2".
		if (obj != null && !c(obj, i2)) {
			f(obj, "kotlin.jvm.functions.Function" + i2);
		}
		return obj;
	}

	public static int b(Object obj) {
		// Checks run in order and the first match wins; f_2 instances report their own arity, and
		// an object matching no listed type gives -1.
		if (obj instanceof f_2) {
			return ((f_2) obj).getArity();
		}
		if (obj instanceof j.b0.b.a) {
			return 0;
		}
		if (obj instanceof j.b0.b.l_2) {
			return 1;
		}
		if (obj instanceof j.b0.b.p) {
			return 2;
		}
		if (obj instanceof j.b0.b.q) {
			return 3;
		}
		if (obj instanceof j.b0.b.r) {
			return 4;
		}
		if (obj instanceof j.b0.b.s) {
			return 5;
		}
		if (obj instanceof j.b0.b.t) {
			return 6;
		}
		if (obj instanceof u) {
			return 7;
		}
		if (obj instanceof v) {
			return 8;
		}
		if (obj instanceof w) {
			return 9;
		}
		if (obj instanceof j.b0.b.b_2) {
			return 10;
		}
		if (obj instanceof j.b0.b.c_2) {
			return 11;
		}
		if (obj instanceof j.b0.b.d_2) {
			return 12;
		}
		if (obj instanceof j.b0.b.e_2) {
			return 13;
		}
		if (obj instanceof j.b0.b.f_2) {
			return 14;
		}
		if (obj instanceof j.b0.b.g_2) {
			return 15;
		}
		if (obj instanceof j.b0.b.h_2) {
			return 16;
		}
		if (obj instanceof j.b0.b.i_2) {
			return 17;
		}
		if (obj instanceof j.b0.b.j_2) {
			return 18;
		}
		if (obj instanceof j.b0.b.k_2) {
			return 19;
		}
		if (obj instanceof j.b0.b.m_2) {
			return 20;
		}
		if (obj instanceof j.b0.b.n_2) {
			return 21;
		}
		if (obj instanceof j.b0.b.o_2) {
			return 22;
		}
		return -1;
	}

	public static boolean c(Object obj, int i2) {
		return (obj instanceof j.c_2) && b(obj) == i2;
	}

	private static <T extends Throwable> T d(T t2) {
		return j_2.k(t2, t.class.getName());
	}

	public static ClassCastException e(ClassCastException classCastException) {
		// e never returns normally; its return type lets callers write throw t.e(x).
		throw d(classCastException);
	}

	public static void f(Object obj, String str) {
		String name = obj == null ? "null" : obj.getClass().getName();
		g(name + " cannot be cast to " + str);
	}

	public static void g(String str) {
		throw e(new ClassCastException(str));
	}
}
