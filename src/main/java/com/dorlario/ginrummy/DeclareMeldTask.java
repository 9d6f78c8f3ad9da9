/*
 * Reports the round end half a second after the action was sent. The host records the result and
 * its own seat locally and sends message 11 with no payload. A non-host instead sends message 12
 * with its own melds, seat and action type.
 */
package com.dorlario.ginrummy;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Constants;

import quareRo.MultiplayerActivity;
import quareRo.messaging.MessageSender;

class DeclareMeldTask implements Runnable {
    final SendActionTask sendTask;

    DeclareMeldTask(SendActionTask sendTask) {
        this.sendTask = sendTask;
    }

    @Override
    public void run() {
        if (MultiplayerActivity.isHost) {
            sendTask.multiplayer.roundResult = sendTask.actionType;
            sendTask.multiplayer.knockSeat = MultiplayerActivity.selfIndex;
            MessageSender.getInstance().send(11, null);
        } else {
            try {
                JSONObject meldData = new JSONObject();
                meldData.put("umeld", sendTask.multiplayer.meldsToJson(sendTask.multiplayer.players.get(Constants.SEAT_SELF).getMelds()));
                meldData.put("useat", MultiplayerActivity.selfIndex);
                meldData.put("wty", sendTask.actionType);
                MessageSender.getInstance().send(12, meldData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
