// TEMPORARY: stands for the first commit's app/popup/AlertPopup.java until it compiles; delete then.
package app.popup;

public class AlertPopup {
    public AlertPopup(android.app.Activity activity, Object type, String message, String leftText, String rightText, int mode) {
    }
}
