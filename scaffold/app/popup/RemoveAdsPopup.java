// TEMPORARY: stands for the first commit's app/popup/RemoveAdsPopup.java until it compiles; delete then.
package app.popup;

public class RemoveAdsPopup {
}
