/*
 * Shows the bonus banner on the result dialog at the anchor, with the anchor's Integer tag plus
 * the bonus: a tag of 40 with a bonus of 25 shows 65.
 */
package com.dorlario.ginrummy;

class ScoreIncrementTask implements Runnable {
    final ScoreRevealEndListener endListener;
    final int increment;

    ScoreIncrementTask(ScoreRevealEndListener endListener, int increment) {
        this.endListener = endListener;
        this.increment = increment;
    }

    @Override
    public void run() {
        ScoreRevealListener listener = endListener.listener;
        Playing_Multiplayer multiplayer = listener.multiplayer;
        multiplayer.showBonusBanner(multiplayer.resultDialog, listener.anchorView,
                ((Integer) listener.anchorView.getTag()) + increment);
    }
}
