// TEMPORARY: stands for the first commit's com/dorlario/ginrummy/GiftStore.java (brought into the build
// by issue 4) until it compiles here; delete then. The gift tables YouWinLossDialog reads, as there.
package com.dorlario.ginrummy;

public class GiftStore extends android.app.Activity {
    public static String[] itemKeys = {"itemRolex", "itemPendent", "itemCamera", "itemLimo", "itemyacht", "itemMansion", "itemGolf", "itemJet", "itemisland", "itemShuttle"};
    public static String[] itemNames = {" WATCH", " PENDANT", " CAMERA", " CAR", " YACHT", " MANSION", " GOLF COURSE", " PRIVATE JET", " ISLAND", " SHUTTLE"};
    public static String[] itemPrices = {"100,000", "200,000", "400,000", "500,000", "3 MILLION", "5 MILLION", "15 MILLION", "30 MILLION", "50 MILLION", "100 MILLION"};
    public static long[] itemCosts = {100000, 200000, 400000, 500000, 3000000, 5000000, 15000000, 30000000, 50000000, 100000000};
    public static int[] itemIcons = new int[10];
}
