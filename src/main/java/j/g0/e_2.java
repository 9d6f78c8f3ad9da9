/*
 * Static forwarders: each method passes its arguments unchanged to the method of the same name in
 * o_2, n_2, m_2 or f_2 and returns that result, so callers reach all of them through this one
 * class. It adds no logic of its own.
 */
package j.g0;

import java.io.IOException;

public final class e_2 extends q {
	/**
	 * C, F, I, K, N, O, P, n and w all forward to o_2.
	 */
	public static int C(CharSequence charSequence, String str, int i2, boolean z, int i3, Object obj) {
		return o_2.C(charSequence, str, i2, z, i3, obj);
	}

	public static String F(String str, CharSequence charSequence) {
		return o_2.F(str, charSequence);
	}

	public static String I(String str, String str2, String str3, int i2, Object obj) {
		return o_2.I(str, str2, str3, i2, obj);
	}

	public static String K(String str, char c2, String str2, int i2, Object obj) {
		return o_2.K(str, c2, str2, i2, obj);
	}

	public static String N(String str, char c2, String str2, int i2, Object obj) {
		return o_2.N(str, c2, str2, i2, obj);
	}

	public static String O(String str, String str2, String str3, int i2, Object obj) {
		return o_2.O(str, str2, str3, i2, obj);
	}

	public static CharSequence P(CharSequence charSequence) {
		return o_2.P(charSequence);
	}

	/**
	 * The only forwarder to f_2 and the only method here declaring IOException, which comes from
	 * f_2.a.
	 */
	public static <T> void a(Appendable appendable, T t2, j.b0.b.l_2<? super T, ? extends CharSequence> l_2Var)
			throws IOException {
		f_2.a(appendable, t2, l_2Var);
	}

	/**
	 * The only forwarder to m_2.
	 */
	public static Long b(String str) {
		return m_2.b(str);
	}

	/**
	 * e, f, g, j and l forward to n_2; the trailing int and Object arguments are passed on as
	 * given.
	 */
	public static boolean e(String str, String str2, boolean z, int i2, Object obj) {
		return n_2.e(str, str2, z, i2, obj);
	}

	public static boolean f(String str, String str2, boolean z) {
		return n_2.f(str, str2, z);
	}

	public static boolean g(CharSequence charSequence) {
		return n_2.g(charSequence);
	}

	public static String j(String str, char c2, char c3, boolean z, int i2, Object obj) {
		return n_2.j(str, c2, c3, z, i2, obj);
	}

	public static boolean l(String str, String str2, boolean z, int i2, Object obj) {
		return n_2.l(str, str2, z, i2, obj);
	}

	public static boolean n(CharSequence charSequence, CharSequence charSequence2, boolean z, int i2, Object obj) {
		return o_2.n(charSequence, charSequence2, z, i2, obj);
	}

	public static int w(CharSequence charSequence, char c2, int i2, boolean z, int i3, Object obj) {
		return o_2.w(charSequence, c2, i2, z, i3, obj);
	}
}
