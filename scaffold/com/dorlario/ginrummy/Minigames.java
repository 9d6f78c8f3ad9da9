// TEMPORARY: stands for the first commit's com/dorlario/ginrummy/Minigames.java (issue 5) until it compiles here; delete then.
package com.dorlario.ginrummy;

public class Minigames extends android.app.Activity {
}
