// TEMPORARY: stands for the first commit's com/dorlario/ginrummy/ScoreCardHollywood.java until it compiles; delete then.
package com.dorlario.ginrummy;

public class ScoreCardHollywood extends android.app.Activity {
}
