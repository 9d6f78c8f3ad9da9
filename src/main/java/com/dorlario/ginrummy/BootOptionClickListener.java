/*
 * Handles a tap on a room in the home screen's room list. It records the room as the current pick
 * in GameUtils, shows an overlay holding a copy of the room icon, and animates that copy from the
 * tapped spot toward a fixed target. The animation's start callback (BootAnimationListener) then
 * hides the grid and prepares the bet seek bar, while the adapter rebinds its buttons for the
 * room. The screen's roomSelectionInProgress flag is set on the first tap, and while it stays
 * true, later taps only play the click sound.
 */
package com.dorlario.ginrummy;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import utility.GameUtils;
import utility.SoundManager;

class BootOptionClickListener implements View.OnClickListener {
    final HomeScreen.RoomAdapter adapter;
    /**
     * Indexes both adapter.rooms and the HomeScreenSetting amount arrays.
     */
    final int roomIndex;
    final HomeScreen.RoomAdapter.RoomViewHolder viewHolder;

    BootOptionClickListener(HomeScreen.RoomAdapter roomAdapter, int roomIndex, HomeScreen.RoomAdapter.RoomViewHolder roomViewHolder) {
        this.adapter = roomAdapter;
        this.roomIndex = roomIndex;
        this.viewHolder = roomViewHolder;
    }

    public void onClick(View view) {
        SoundManager.getInstance(this.adapter.screen.getApplicationContext()).playSound(SoundManager.buttonClickSound);
        if (!this.adapter.screen.roomSelectionInProgress) {
            this.adapter.screen.roomSelectionInProgress = true;
            if (this.adapter.screen.selectedRoomIcon != null) {
                this.adapter.screen.selectedRoomIcon.setVisibility(View.GONE);
            }
            GameUtils.rankNine = this.roomIndex;
            // The amount comes from entryFees when roomVariant equals entryFeeVariant and from
            // levelAmounts otherwise. Both arrays are indexed by roomIndex, so each needs an entry
            // for every room.
            if (GameUtils.roomVariant == GameUtils.entryFeeVariant) {
                GameUtils.roomAmount = HomeScreenSetting.entryFees[this.roomIndex];
            } else {
                GameUtils.roomAmount = HomeScreenSetting.levelAmounts[this.roomIndex];
            }
            ((Button) this.adapter.screen.findViewById(R.id.homemain)).setVisibility(View.INVISIBLE);
            ((FrameLayout) this.adapter.screen.findViewById(R.id.frmTemprooms)).setVisibility(View.VISIBLE);
            // The copy reuses the tapped button's LayoutParams object, so it is added at the
            // button's width and height; the same params also give the sizes used for the target
            // below.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.viewHolder.button.getLayoutParams();
            this.adapter.screen.movingRoomIcon = new ImageView(this.adapter.screen);
            layoutParams.gravity = -1;
            ((FrameLayout) this.adapter.screen.findViewById(R.id.frmTemprooms)).addView(this.adapter.screen.movingRoomIcon, layoutParams);
            // Starts the copy at the tapped view's position in window coordinates.
            int[] location = new int[2];
            view.getLocationInWindow(location);
            this.adapter.screen.movingRoomIcon.setX(location[0]);
            this.adapter.screen.movingRoomIcon.setY(location[1]);
            this.adapter.screen.movingRoomIcon.setBackgroundResource(this.adapter.rooms.get(this.roomIndex).getIconResource());
            int width = this.viewHolder.button.getLayoutParams().width;
            int height = this.viewHolder.button.getLayoutParams().height;
            // With a screenWidth of 1920, a scaleWidth(480) of 960 and a 200-wide button, targetX
            // is (1920 - 960) / 2 - 100 = 380. Subtracting half the size aims the icon's centre,
            // not its left edge, at that point, and targetY does the same with half of
            // GameUtils.scaleHeight.
            int targetX = ((GameUtils.screenWidth - GameUtils.scaleWidth(480)) / 2) - (width / 2);
            int targetY = (GameUtils.scaleHeight / 2) - (height / 2);
            // Each ObjectAnimator gets one value, so it runs from the property's current value to
            // that target. All four run together for 100 ms and grow the copy to 110% as it moves.
            ObjectAnimator moveX = ObjectAnimator.ofFloat(this.adapter.screen.movingRoomIcon, View.X, new float[]{targetX});
            ObjectAnimator moveY = ObjectAnimator.ofFloat(this.adapter.screen.movingRoomIcon, View.Y, new float[]{targetY});
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.adapter.screen.movingRoomIcon, View.SCALE_X, new float[]{1.1f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.adapter.screen.movingRoomIcon, View.SCALE_Y, new float[]{1.1f});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(moveX, moveY, scaleX, scaleY);
            animatorSet.setDuration(100);
            // The tapped view is passed on because its parent is the grid frame that the start
            // callback hides and stores.
            animatorSet.addListener(new BootAnimationListener(this, view));
            animatorSet.start();
            this.adapter.bindRoomButtons(this.adapter.rooms.get(this.roomIndex), this.roomIndex);
        }
    }
}
