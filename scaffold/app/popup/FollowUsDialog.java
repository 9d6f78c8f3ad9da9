// TEMPORARY: stands for the first commit's app/popup/FollowUsDialog.java (issue 4) until it compiles here; delete then.
package app.popup;

public class FollowUsDialog {
    public FollowUsDialog(android.app.Activity activity) {
    }
}
