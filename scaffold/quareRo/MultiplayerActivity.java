// TEMPORARY: stands for the first commit's quareRo/MultiplayerActivity.java until it compiles; delete then.
package quareRo;

public class MultiplayerActivity extends android.app.Activity {
}
