// TEMPORARY: stands for the first commit's com/dorlario/ginrummy/GiftStore.java until it compiles; delete then.
package com.dorlario.ginrummy;

public class GiftStore extends android.app.Activity {
    public static String[] giftItems = {};
    public static String[] giftIds = {};
}
