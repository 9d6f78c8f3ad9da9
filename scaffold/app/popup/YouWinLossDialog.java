// TEMPORARY: stands for the first commit's app/popup/YouWinLossDialog.java until it compiles; delete then.
package app.popup;

public class YouWinLossDialog {
    public YouWinLossDialog(android.app.Activity activity, boolean a, boolean b) {
    }
}
