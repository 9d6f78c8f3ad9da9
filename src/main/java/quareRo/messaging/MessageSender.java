/*
 * Sends game messages as JSON objects holding a signal number under "en" and a payload under "ed".
 * send picks the route by MultiplayerActivity.isHost: the host pushes to every client connection
 * held by serverHost, while a client writes to its single clientConnector. It also builds the user
 * profile message with signal 0.
 */
package quareRo.messaging;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;
import utility.GameUtils;

import quareRo.MultiplayerActivity;

public class MessageSender  {
    /**
     * Created lazily by getInstance; the public constructor still allows other instances.
     */
    private static MessageSender  ourInstance = null;


    public MessageSender() {
    }

    private void sendToServer(int signal, Object message) {
        try {
            // With no client connection the message is dropped silently.
            if (MultiplayerActivity.clientConnector != null) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("en", signal);
                    jsonObject.put("ed", message);
                    MultiplayerActivity.clientConnector.send(jsonObject.toString());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static MessageSender getInstance() {
        if (ourInstance == null) {
            ourInstance = new MessageSender();
        }
        return ourInstance;
    }
    public void send(int signal, Object message) {

            if (MultiplayerActivity.isHost) {
                broadcast(signal, message);
            } else {
                sendToServer(signal, message);
            }

    }

    public void broadcast(int signal, Object message) {
        if (MultiplayerActivity.serverHost!=null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("en", signal);
                jsonObject.put("ed", message);
                // Clients are sent to in the order getClients returns them.
                for (int i = 0; i < MultiplayerActivity.serverHost.getClients().size(); i++) {
                    MultiplayerActivity.serverHost.getClients().get(i).send(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendTo(int signal, Object message,int index) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("en", signal);
            jsonObject.put("ed", message);
            // index is the zero-based position in the host's client list.
            MultiplayerActivity.serverHost.getClients().get(index).send(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void broadcastExcept(int signal, Object object, int senderIndex) {
        if (MultiplayerActivity.serverHost!=null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("en", signal);
                jsonObject.put("ed", object);

                for (int i = 0; i < MultiplayerActivity.serverHost.getClients().size(); i++) {
                    // senderIndex is one-based: with senderIndex 2 the client at list position 1
                    // is skipped, and senderIndex 0 skips nobody because i never equals -1.
                    if(i!=senderIndex-1){
                        MultiplayerActivity.serverHost.getClients().get(i).send(jsonObject.toString());
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a JSONException the fields put so far are still returned as the message.
     */
    public String buildUserInfoJson() {
        JSONObject jsonObject =new JSONObject();
        try {
            jsonObject.put("en", 0);

            jsonObject.put("uimg", GameUtils.getUserImage(GameUtils.currentActivity));

            jsonObject.put("uname", GamePreferences.getUserName());
            jsonObject.put("ucoin", GamePreferences.getCoins());
            jsonObject.put("uuid", GameUtils.selfId);



        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }
}
