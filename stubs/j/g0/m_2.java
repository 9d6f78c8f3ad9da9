package j.g0;

/**
 * Stand-in for a missing piece of an obfuscated library: b parses a decimal long, giving null
 * instead of an error for text that is not one (empty, a bare sign, out of range).
 */
public class m_2 {
    public static Long b(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
