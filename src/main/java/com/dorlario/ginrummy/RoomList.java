/*
 * Builds the home screen's room buttons, one per icon, each with three consecutive bet values, and
 * wires the home tap to resume a kept game or show the rooms. When a room's panel is open, PLAY
 * turns the variant and player radios into global GameUtils settings. It checks coins against the
 * selected bet and then starts Playing_new; close() puts the home screen back either way.
 */
package com.dorlario.ginrummy;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.popup.AlertPopup;
import app.popup.PopupTitle;
import utility.GamePreferences;
import utility.GameUtils;

/**
 * The single-player rooms on the home screen (HomeScreen.RoomAdapter). Tapping a room opens its
 * panel (BootOptionClickListener), where the seek bar picks the bet, the radio groups the variant
 * and two or three players, and PLAY opens Playing_new.
 */
class RoomList {
    final HomeScreen screen;
    final List<Room> rooms = new ArrayList<>();
    /**
     * The icon count sets the number of rooms: seven here, built in order by the constructor.
     */
    final int[] icons = {R.drawable.room_1, R.drawable.room_2, R.drawable.room_3, R.drawable.room_4, R.drawable.room_5, R.drawable.room_6, R.drawable.room_7};

    RoomList(HomeScreen screen) {
        this.screen = screen;
        LinearLayout grid = screen.findViewById(R.id.llRooms);
        for (int i = 0; i < icons.length; i++) {
            // Room i takes betValues[i..i+2]: room 0 gets entries 0 to 2 and room 6 entries 6 to
            // 8. If betValues holds fewer than nine values, copyOfRange pads the last rooms with
            // zeros.
            rooms.add(new Room(icons[i], Arrays.copyOfRange(HomeScreen.betValues, i, i + 3)));
            FrameLayout frame = new FrameLayout(screen);
            RoomViewHolder holder = new RoomViewHolder(new Button(screen));
            holder.button.setBackgroundResource(icons[i]);
            holder.button.setOnClickListener(new BootOptionClickListener((HomeScreen.RoomAdapter) this, i, holder));
            // Each button is a square 60 width-scaled units plus one pixel on each side, wrapped
            // in its own frame.
            frame.addView(holder.button, new FrameLayout.LayoutParams(GameUtils.scaleWidth(60) + 1, GameUtils.scaleWidth(60) + 1));
            grid.addView(frame);
        }
        // A kept game is resumed; otherwise the rooms are shown.
        screen.findViewById(R.id.homemain).setOnClickListener(v -> {
            if (GamePreferences.isGameRestored()) screen.startActivity(new Intent(screen, Playing_new.class));
            else grid.setVisibility(View.VISIBLE);
        });
    }

    /** The chosen room's panel: PLAY takes the bet as the entry fee and opens the table. */
    void bindRoomButtons(Room room, final int index) {
        // Listeners are replaced on every call, so PLAY always uses the index of the room bound
        // last.
        screen.findViewById(R.id.btnRoomPlay).setOnClickListener(v -> {
            int checked = ((RadioGroup) screen.findViewById(R.id.rgVariant)).getCheckedRadioButtonId();
            int[] ids = {R.id.rbClassicGin, R.id.rbStraightGin, R.id.rbOklahomaGin, R.id.rbHollywoodGin};
            int[] variants = {GameUtils.CLASSIC_VARIANT, GameUtils.STRAIGHT_VARIANT, GameUtils.OKLAHOMA_VARIANT, GameUtils.HOLLYWOOD_VARIANT};
            // If no listed radio button is checked, variant and roomVariant keep their earlier
            // values; with rbOklahomaGin checked, both become OKLAHOMA_VARIANT.
            for (int i = 0; i < ids.length; i++) if (ids[i] == checked) GameUtils.variant = GameUtils.roomVariant = variants[i];
            // The room index picks from entryFees when the variant equals entryFeeVariant,
            // otherwise from levelAmounts; index 2 takes element 2 of the chosen array.
            GameUtils.roomAmount = (GameUtils.variant == GameUtils.entryFeeVariant ? HomeScreenSetting.entryFees : HomeScreenSetting.levelAmounts)[index];
            if (GamePreferences.getCoins() < screen.selectedRoomBet) {
                // too few coins for the entry: the out-of-coins alert offers the store
                new AlertPopup(screen, PopupTitle.OUT_OF_COINS, screen.getString(R.string.OutOfCoinsText), screen.getString(R.string.hsWatchAdCancle), screen.getString(R.string.table_shop), 10);
                return;
            }
            // ENTRY_FEE is set only after the coin check passes, so a refused entry leaves the
            // previous fee in place.
            GameUtils.ENTRY_FEE = screen.selectedRoomBet;
            boolean three = ((RadioGroup) screen.findViewById(R.id.rgPlayers)).getCheckedRadioButtonId() == R.id.rb3Players;
            // Cleared before the table opens, so a later home tap shows the rooms instead of
            // resuming this game.
            GamePreferences.setGameRestored(false);
            close();
            // The "tplr" extra carries the seat count: THREE_PLAYERS when rb3Players is checked,
            // otherwise twoPlayers.
            screen.startActivity(new Intent(screen, Playing_new.class).putExtra("tplr", three ? GameUtils.THREE_PLAYERS : GameUtils.twoPlayers));
        });
        screen.findViewById(R.id.btnRoomClose).setOnClickListener(v -> close());
    }

    /**
     * Reverses room selection: clears the in-progress flag, hides the temporary room layer and
     * drops the moving icon from it. It then shows the home layout and, when it exists, the room
     * grid.
     */
    void close() {
        screen.roomSelectionInProgress = false;
        screen.findViewById(R.id.frmTemprooms).setVisibility(View.GONE);
        ((FrameLayout) screen.findViewById(R.id.frmTemprooms)).removeView(screen.movingRoomIcon);
        screen.findViewById(R.id.homemain).setVisibility(View.VISIBLE);
        if (screen.roomGridFrame != null) screen.roomGridFrame.setVisibility(View.VISIBLE);
    }

    /**
     * One room: its icon resource and its three bet values, shared with the array slice made in
     * the constructor.
     */
    static class Room {
        final int icon;
        final long[] bootValues;

        Room(int icon, long[] bootValues) {
            this.icon = icon;
            this.bootValues = bootValues;
        }

        int getIconResource() {
            return icon;
        }

        long[] getBootValues() {
            return bootValues;
        }
    }

    static class RoomViewHolder {
        final View button;

        RoomViewHolder(View button) {
            this.button = button;
        }
    }
}
