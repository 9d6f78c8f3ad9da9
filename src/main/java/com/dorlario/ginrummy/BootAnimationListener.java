/*
 * Finishes the room pick once the flying room icon starts to animate: it hides the room grid,
 * records the grid's frame on the home screen, and sets up the bet seek bar for the chosen room.
 * BootOptionClickListener creates it and passes itself in, so every lookup of the screen, the room
 * list and the room index goes through that listener. The seek bar then gets a BootSeekListener
 * that reads the same chain.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import utility.GamePreferences;
import utility.GameUiUtils;

class BootAnimationListener implements Animator.AnimatorListener {
    final BootOptionClickListener optionListener;
    final View view;

    BootAnimationListener(BootOptionClickListener bootOptionClickListener, View view) {
        this.optionListener = bootOptionClickListener;
        this.view = view;
    }

    /**
     * All setup runs at start, so the grid is gone and the seek bar is ready while the icon is
     * still moving. getBootValues()[0] needs at least one boot value, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void onAnimationStart(Animator animator) {
        ((ViewGroup) this.view.getParent()).setVisibility(View.INVISIBLE);
        this.optionListener.adapter.screen.roomGridFrame = (FrameLayout) this.view.getParent();
        this.optionListener.adapter.screen.movingRoomIcon.setBackgroundResource(this.optionListener.adapter.rooms.get(this.optionListener.roomIndex).getIconResource());
        ((SeekBar) this.optionListener.adapter.screen.findViewById(R.id.bootseek)).setMax(this.optionListener.adapter.rooms.get(this.optionListener.roomIndex).getBootValues().length - 1);
        // The bet and label are set here directly so they are correct even if setProgress(0) below
        // makes no callback because the bar is already at 0.
        this.optionListener.adapter.screen.selectedRoomBet = this.optionListener.adapter.rooms.get(this.optionListener.roomIndex).getBootValues()[0];
        ((TextView) this.optionListener.adapter.screen.findViewById(R.id.tvbootvalue)).setText("" + GameUiUtils.formatAmount(true, this.optionListener.adapter.screen.selectedRoomBet));
        ((TextView) this.optionListener.adapter.screen.findViewById(R.id.tvbootvalue)).setTypeface(GamePreferences.fontBold);
        ((SeekBar) this.optionListener.adapter.screen.findViewById(R.id.bootseek)).setOnSeekBarChangeListener(new BootSeekListener(this));
        ((SeekBar) this.optionListener.adapter.screen.findViewById(R.id.bootseek)).setProgress(0);
    }

    public void onAnimationEnd(Animator animator) {
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
