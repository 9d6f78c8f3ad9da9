package j.b0.c;

/**
 * Stand-in for a missing piece of an obfuscated library: trims from a throwable's stack trace the
 * frames of the helper class that built and threw it, so the trace starts at the caller.
 */
public class j_2 {
    public static <T extends Throwable> T k(T t2, String className) {
        StackTraceElement[] trace = t2.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        t2.setStackTrace(java.util.Arrays.copyOfRange(trace, last + 1, trace.length));
        return t2;
    }
}
