// TEMPORARY: stands for the first commit's app/popup/CoinsConverterDialog.java until it compiles; delete then.
package app.popup;

public class CoinsConverterDialog {
    public CoinsConverterDialog(android.app.Activity activity) {
    }

    public CoinsConverterDialog setDiamondCount(int count) {
        return this;
    }

    public CoinsConverterDialog setOnCloseListener(Object callback) {
        return this;
    }
}
