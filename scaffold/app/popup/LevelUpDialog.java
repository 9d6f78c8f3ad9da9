// TEMPORARY: stands for the first commit's app/popup/LevelUpDialog.java until it compiles; delete then.
package app.popup;

public class LevelUpDialog {
    public static int TYPE_LEVEL_UP = 1;

    public LevelUpDialog(android.app.Activity activity, final int type, final long coins, final int diamonds) {
    }
}
