// TEMPORARY: stands for the first commit's com/dorlario/ginrummy/SuperMarket.java until it compiles; delete then.
package com.dorlario.ginrummy;

public class SuperMarket extends android.app.Activity {
}
