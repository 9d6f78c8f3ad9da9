// TEMPORARY: stands for the first commit's app/popup/ExitPopup.java until it compiles; delete then.
package app.popup;

public class ExitPopup {
    public ExitPopup(android.app.Activity activity, Object titleImage, String message, String leftButtonText, String rightButtonText, int mode) {
    }
}
