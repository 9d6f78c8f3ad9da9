/*
 * Sends this seat's action to the others as message 7 and shows the matching status message for
 * the own seat. After 500 ms it runs DeclareMeldTask, which reads actionType from here.
 */
package com.dorlario.ginrummy;

import org.json.JSONException;
import org.json.JSONObject;

import quareRo.MultiplayerActivity;
import quareRo.messaging.MessageSender;

import utility.Constants;

class SendActionTask implements Runnable {
    final Playing_Multiplayer multiplayer;
    final int actionType;

    SendActionTask(Playing_Multiplayer multiplayer, int actionType) {
        this.multiplayer = multiplayer;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("useat", MultiplayerActivity.selfIndex);
            jobj.put("atype", actionType);
            MessageSender.getInstance().send(7, jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        multiplayer.showStatusMessage(actionType, Constants.SEAT_SELF);

        if (multiplayer.delayedRunner != null)
            multiplayer.delayedRunner.runDelayed(new DeclareMeldTask(this), 500);
    }
}
