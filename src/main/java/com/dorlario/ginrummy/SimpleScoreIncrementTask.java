/*
 * Shows the bonus banner at the anchor with its Integer tag plus the bonus: a tag of 15 with a
 * big-gin bonus of 31 shows 46.
 */
package com.dorlario.ginrummy;

class SimpleScoreIncrementTask implements Runnable {
    final SimpleScoreRevealEndListener endListener;
    final int increment;

    SimpleScoreIncrementTask(SimpleScoreRevealEndListener endListener, int increment) {
        this.endListener = endListener;
        this.increment = increment;
    }

    @Override
    public void run() {
        SimpleScoreRevealListener listener = endListener.listener;
        Playing_Multiplayer multiplayer = listener.multiplayer;
        multiplayer.showBonusBanner(multiplayer.resultDialog, listener.anchorView,
                ((Integer) listener.anchorView.getTag()) + increment);
    }
}
