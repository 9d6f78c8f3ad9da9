// TEMPORARY: stands for the first commit's app/popup/MagicCoinDialog.java until it compiles; delete then.
package app.popup;

public class MagicCoinDialog {
    public MagicCoinDialog(android.content.Context context) {
    }
}
