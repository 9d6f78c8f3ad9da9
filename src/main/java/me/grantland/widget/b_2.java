package me.grantland.widget;

public final class b_2 {
    // Indices into the attribute id array below
    public static final int b = 0;
    public static final int c = 1;
    public static final int d = 2;

    /**
     * Reordering or removing entries changes what b, c and d pick out; they must stay within 0 to
     * 2.
     */
    public static final int[] a = {
            2130969292,
            2130969400,
            2130969484
    };
}
