// TEMPORARY: stands for the first commit's com/dorlario/ginrummy/ScoreBoard.java until it compiles; delete then.
package com.dorlario.ginrummy;

public class ScoreBoard extends android.app.Activity {
}
