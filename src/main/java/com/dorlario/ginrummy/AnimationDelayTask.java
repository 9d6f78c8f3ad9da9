/*
 * Starts the next turn after that delay, but only when the player index is not -1 and actionCode
 * is still -1.
 */
package com.dorlario.ginrummy;

class AnimationDelayTask implements Runnable {

    final AnimationDelayListener delayListener;

    AnimationDelayTask(AnimationDelayListener delayListener) {
        this.delayListener = delayListener;
    }

    @Override
    public void run() {
        if (delayListener.player != -1 && delayListener.playing_new.actionCode == -1) delayListener.playing_new.startTurn();
    }
}
