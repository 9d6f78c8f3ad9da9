package j.g0;

/**
 * Stand-in for a missing piece of an obfuscated library: searching and cutting text.
 * C = indexOf a string, w = indexOf a char, n = contains, F = removePrefix,
 * I = substringAfter a string, K = substringAfterLast a char, N = substringBefore a char,
 * O = substringBefore a string, P = trim.
 * Methods ending in (int mask, Object) take defaults where bit n of mask is set for the n-th
 * parameter (the text itself is parameter 0): startIndex 0, ignoreCase false, and for the
 * substrings the text itself when the delimiter is missing.
 */
public class o_2 {
    public static int C(CharSequence charSequence, String str, int startIndex, boolean ignoreCase, int mask, Object obj) {
        if ((mask & 4) != 0) {
            startIndex = 0;
        }
        if ((mask & 8) != 0) {
            ignoreCase = false;
        }
        String text = charSequence.toString();
        if (!ignoreCase) {
            return text.indexOf(str, startIndex);
        }
        for (int i = Math.min(Math.max(startIndex, 0), text.length()); i <= text.length() - str.length(); i++) {
            if (text.regionMatches(true, i, str, 0, str.length())) {
                return i;
            }
        }
        return -1;
    }

    public static int w(CharSequence charSequence, char c2, int startIndex, boolean ignoreCase, int mask, Object obj) {
        if ((mask & 4) != 0) {
            startIndex = 0;
        }
        if ((mask & 8) != 0) {
            ignoreCase = false;
        }
        for (int i = Math.max(startIndex, 0); i < charSequence.length(); i++) {
            char c = charSequence.charAt(i);
            if (c == c2 || (ignoreCase && n_2.sameIgnoreCase(c, c2))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean n(CharSequence charSequence, CharSequence other, boolean ignoreCase, int mask, Object obj) {
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return C(charSequence, other.toString(), 0, ignoreCase, 0, null) >= 0;
    }

    public static String F(String str, CharSequence prefix) {
        return str.startsWith(prefix.toString()) ? str.substring(prefix.length()) : str;
    }

    public static String I(String str, String delimiter, String missing, int mask, Object obj) {
        int i = str.indexOf(delimiter);
        return i < 0 ? missingOr(str, missing, mask) : str.substring(i + delimiter.length());
    }

    public static String K(String str, char delimiter, String missing, int mask, Object obj) {
        int i = str.lastIndexOf(delimiter);
        return i < 0 ? missingOr(str, missing, mask) : str.substring(i + 1);
    }

    public static String N(String str, char delimiter, String missing, int mask, Object obj) {
        int i = str.indexOf(delimiter);
        return i < 0 ? missingOr(str, missing, mask) : str.substring(0, i);
    }

    public static String O(String str, String delimiter, String missing, int mask, Object obj) {
        int i = str.indexOf(delimiter);
        return i < 0 ? missingOr(str, missing, mask) : str.substring(0, i);
    }

    public static CharSequence P(CharSequence charSequence) {
        int start = 0;
        int end = charSequence.length();
        while (start < end && blank(charSequence.charAt(start))) {
            start++;
        }
        while (end > start && blank(charSequence.charAt(end - 1))) {
            end--;
        }
        return charSequence.subSequence(start, end);
    }

    private static String missingOr(String str, String missing, int mask) {
        return (mask & 4) != 0 ? str : missing;
    }

    private static boolean blank(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
