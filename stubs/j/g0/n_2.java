package j.g0;

/**
 * Stand-in for a missing piece of an obfuscated library: string tests and replace.
 * e = endsWith, l = startsWith, f = null-safe equals, g = isBlank, j = replace a char.
 * Methods ending in (int mask, Object) take defaults where bit n of mask is set for the n-th
 * parameter (the string itself is parameter 0): ignoreCase defaults to false.
 */
public class n_2 {
    public static boolean e(String str, String suffix, boolean ignoreCase, int mask, Object obj) {
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        int start = str.length() - suffix.length();
        return start >= 0 && str.regionMatches(ignoreCase, start, suffix, 0, suffix.length());
    }

    public static boolean f(String str, String other, boolean ignoreCase) {
        if (str == null) {
            return other == null;
        }
        return ignoreCase ? str.equalsIgnoreCase(other) : str.equals(other);
    }

    public static boolean g(CharSequence charSequence) {
        return o_2.P(charSequence).length() == 0;
    }

    public static String j(String str, char oldChar, char newChar, boolean ignoreCase, int mask, Object obj) {
        if ((mask & 8) != 0) {
            ignoreCase = false;
        }
        if (!ignoreCase) {
            return str.replace(oldChar, newChar);
        }
        StringBuilder sb = new StringBuilder(str);
        for (int i = 0; i < sb.length(); i++) {
            if (sameIgnoreCase(sb.charAt(i), oldChar)) {
                sb.setCharAt(i, newChar);
            }
        }
        return sb.toString();
    }

    public static boolean l(String str, String prefix, boolean ignoreCase, int mask, Object obj) {
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return str.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    static boolean sameIgnoreCase(char a, char b) {
        return a == b || Character.toUpperCase(a) == Character.toUpperCase(b)
                || Character.toLowerCase(a) == Character.toLowerCase(b);
    }
}
