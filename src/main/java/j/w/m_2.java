/*
 * Static forwarders: each method passes its arguments unchanged to the same-named method of n_2,
 * o_2, p, t or w and returns its result; m_2 also extends w, and its forwarders to w name that
 * class explicitly.
 */
package j.w;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class m_2 extends w {
	/**
	 * a, b and c forward to n_2.
	 */
	public static <E> List<E> a(List<E> list) {
		return n_2.a(list);
	}

	public static <E> List<E> b() {
		return n_2.b();
	}

	public static <T> List<T> c(T t2) {
		return n_2.c(t2);
	}

	/**
	 * d, e, f and g forward to o_2; g takes and returns nothing.
	 */
	public static <T> List<T> d() {
		return o_2.d();
	}

	public static <T> List<T> e(T... tArr) {
		return o_2.e(tArr);
	}

	public static <T> List<T> f(List<? extends T> list) {
		return o_2.f(list);
	}

	public static void g() {
		o_2.g();
	}

	public static <T> int h(Iterable<? extends T> iterable, int i2) {
		return p.h(iterable, i2);
	}

	public static <T> boolean j(Collection<? super T> collection, Iterable<? extends T> iterable) {
		// t here is the class of that name in this package, since none is imported.
		return t.j(collection, iterable);
	}

	/**
	 * m through v forward to w, and m passes on the IOException that w.m declares.
	 */
	public static String m(Iterable iterable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i2, CharSequence charSequence4, j.b0.b.l_2 l_2Var, int i3, Object obj) throws IOException {
		return w.m(iterable, charSequence, charSequence2, charSequence3, i2, charSequence4, l_2Var, i3, obj);
	}

	public static <T> List<T> n(Collection<? extends T> collection, Iterable<? extends T> iterable) {
		return w.n(collection, iterable);
	}

	public static <T extends Comparable<? super T>> List<T> o(Iterable<? extends T> iterable) {
		return w.o(iterable);
	}

	public static int[] q(Collection<Integer> collection) {
		return w.q(collection);
	}

	public static <T> List<T> r(Iterable<? extends T> iterable) {
		return w.r(iterable);
	}

	public static <T> Set<T> u(Iterable<? extends T> iterable) {
		return w.u(iterable);
	}

	public static <T, R> List<j.m_2<T, R>> v(Iterable<? extends T> iterable, Iterable<? extends R> iterable2) {
		return w.v(iterable, iterable2);
	}
}
