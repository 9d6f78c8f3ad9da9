/*
 * Keeps the chosen bet in step with the bet seek bar. Each progress change looks up that boot
 * value for the selected room, stores it as the screen's selectedRoomBet and shows it formatted in
 * the bold font. The screen, rooms and room index are all reached through the
 * BootAnimationListener that attached this listener.
 */
package com.dorlario.ginrummy;

import android.widget.SeekBar;
import android.widget.TextView;

import utility.GamePreferences;
import utility.GameUiUtils;

class BootSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BootAnimationListener animationListener;

    BootSeekListener(BootAnimationListener bootAnimationListener) {
        this.animationListener = bootAnimationListener;
    }

    /**
     * The seek position progress indexes the room's boot values. Because the bar's max is length - 1,
     * progress stays in range.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BootOptionClickListener bootOptionClickListener = this.animationListener.optionListener;
        // fromUser is ignored, so programmatic setProgress calls update the bet the same way drags
        // do.
        bootOptionClickListener.adapter.screen.selectedRoomBet = bootOptionClickListener.adapter.rooms.get(bootOptionClickListener.roomIndex).getBootValues()[progress];
        ((TextView) this.animationListener.optionListener.adapter.screen.findViewById(R.id.tvbootvalue)).setText("" + GameUiUtils.formatAmount(true, this.animationListener.optionListener.adapter.screen.selectedRoomBet));
        ((TextView) this.animationListener.optionListener.adapter.screen.findViewById(R.id.tvbootvalue)).setTypeface(GamePreferences.fontBold);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
