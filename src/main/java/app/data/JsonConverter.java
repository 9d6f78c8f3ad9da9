/*
 * Converts game state to and from org.json arrays and objects for saving. Players, cards, melds
 * and several int, string and Integer collections each have a to-JSON method, and all but players
 * have a matching reader. Cards travel as their toString text. Melds travel as objects whose
 * "tmeld" key holds the type and whose "meld" key holds the card strings, and playersToJson reuses
 * cardsToJson and meldsToJson for each seat. jsonToMelds rebuilds melds by matching those strings
 * against Card objects the caller already holds, so cards must be restored before melds. The class
 * keeps no state between calls.
 */
package app.data;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import meld.Meld;
import app.game.player.Card;
import app.game.player.PlayerSeatView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * Builds one object per seat with the keys "uname", "ucoin", "uimg", "ucard" and "umeld". A
     * JSONException from any put is printed, and the object is still appended with whatever keys
     * were put before the failure, so the output has one entry per loop pass.
     */
    public JSONArray playersToJson(SparseArray<PlayerSeatView> usersOnPlayerSeats) {

        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < usersOnPlayerSeats.size(); j++) {
            JSONObject userObject = new JSONObject();
            PlayerSeatView playerInfo = usersOnPlayerSeats.get(j);

            try {
                userObject.put("uname", playerInfo.getUserName());
                userObject.put("ucoin", playerInfo.getCoins());
                userObject.put("uimg", playerInfo.getAvatarIndex());
                userObject.put("ucard", cardsToJson(playerInfo.getCards()));
                userObject.put("umeld", meldsToJson(playerInfo.getMelds()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(userObject);
        }
        return jsonArray;
    }

    /**
     * Copies the values in order, so {3, 7} becomes [3,7] and an empty array gives [].
     */
    public JSONArray intArrayToJson(int[] array) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < array.length; i++) {
            jsonArray.put(array[i]);
        }
        return jsonArray;
    }

    /**
     * Keeps both levels of nesting, so [[{1,2},{3}],[]] becomes [[[1,2],[3]],[]]. Empty inner
     * lists survive as [], and jsonToNestedIntArrays restores the same shape.
     */
    public JSONArray nestedIntArraysToJson(ArrayList<ArrayList<int[]>> melds) {
        JSONArray meldsArray = new JSONArray();
        for (int i = 0; i < melds.size(); i++) {
            JSONArray meldArray = new JSONArray();
            ArrayList<int[]> meldList = melds.get(i);
            for (int j = 0; j < meldList.size(); j++) {
                meldArray.put(intArrayToJson(meldList.get(j)));
            }
            meldsArray.put(meldArray);
        }
        return meldsArray;
    }

    /**
     * Each String[] becomes its own inner array, in list order; jsonToStringArrays reverses this.
     */
    public JSONArray stringArraysToJson(ArrayList<String[]> copy) {
        JSONArray arrayJson = new JSONArray();
        for (int i = 0; i < copy.size(); i++) {
            JSONArray meldArr = new JSONArray();
            String[] cs = copy.get(i);
            for (int j = 0; j < cs.length; j++) {
                meldArr.put(cs[j]);
            }
            arrayJson.put(meldArr);
        }
        return arrayJson;
    }

    public JSONArray integerListToJson(ArrayList<Integer> deadWood) {
        JSONArray deadWoodArray = new JSONArray();
        for (int i = 0; deadWood.size() > i; i++) {
            deadWoodArray.put(deadWood.get(i));
        }
        return deadWoodArray;
    }

    /**
     * Declares JSONException, which playersToJson catches. Each Meld's type goes under "tmeld" and
     * its cards, as strings from cardsToJson, go under "meld".
     */
    public JSONArray meldsToJson(ArrayList<Meld> melds) throws JSONException {

        JSONArray meldsArray = new JSONArray();
        for (int i = 0; i < melds.size(); i++) {
            Meld meld = melds.get(i);
            JSONObject obj = new JSONObject();
            obj.put("tmeld", meld.getType());
            obj.put("meld", cardsToJson(meld.getCards()));
            meldsArray.put(obj);
        }
        return meldsArray;
    }

    /**
     * Stores each card only as its toString text; jsonToCards and jsonToMelds both work from that
     * text.
     */
    public JSONArray cardsToJson(ArrayList<Card> array) {
        JSONArray cardsArray = new JSONArray();
        for (int i = 0; i < array.size(); i++) {
            cardsArray.put(array.get(i).toString());
        }
        return cardsArray;
    }

    /**
     * The result length is fixed from jsonArray.length(). getInt throws JSONException for any
     * element it can't read as an int, so one bad element yields no result at all.
     */
    public int[] jsonToIntArray(JSONArray jsonArray) throws JSONException {
        int[] array = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            array[i] = jsonArray.getInt(i);
        }
        return array;
    }

    /**
     * Expects exactly two levels of arrays around the ints, as nestedIntArraysToJson writes them;
     * a non-array at either level throws JSONException.
     */
    public ArrayList<ArrayList<int[]>> jsonToNestedIntArrays(JSONArray array) throws JSONException {
        ArrayList<ArrayList<int[]>> nestedIntArrays = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray inner = array.getJSONArray(i);
            ArrayList<int[]> intArrays = new ArrayList<>();
            for (int j = 0; j < inner.length(); j++) {
                intArrays.add(jsonToIntArray(inner.getJSONArray(j)));
            }
            nestedIntArrays.add(intArrays);
        }
        return nestedIntArrays;
    }

    public ArrayList<String[]> jsonToStringArrays(JSONArray array) throws JSONException {
        ArrayList<String[]> stringArrays = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray inner = array.getJSONArray(i);
            String[] strings = new String[inner.length()];
            for (int j = 0; j < inner.length(); j++) {
                strings[j] = inner.getString(j);
            }
            stringArrays.add(strings);
        }
        return stringArrays;
    }

    /**
     * Appends to the caller's list instead of a new one and returns that same list, so entries
     * already in copy stay ahead of the values read.
     */
    public ArrayList<Integer> jsonToIntegerList(JSONArray deadWoodArray, ArrayList<Integer> copy) throws JSONException {
        for (int i = 0; i < deadWoodArray.length(); i++) {
            copy.add(deadWoodArray.getInt(i));
        }
        return copy;
    }

    /**
     * Each stored meld becomes a new Meld with its "tmeld" type. Its cards are not parsed but
     * taken from copy, so only cards present in copy can appear, and they join in copy's order
     * rather than the stored order.
     */
    public ArrayList<Meld> jsonToMelds(ArrayList<Card> copy, JSONArray meldsArray) throws JSONException {
        ArrayList<Meld> melds = new ArrayList<>();
        for (int i = 0; i < meldsArray.length(); i++) {
            Meld meld = new Meld();
            JSONObject meldObject = meldsArray.getJSONObject(i);
            meld.setType(meldObject.getInt("tmeld"));
            JSONArray cardsArray = meldObject.getJSONArray("meld");
            // Attach each known card whose string form appears in the stored meld
            for (int j = 0; j < copy.size(); j++) {
                String cardName = copy.get(j).toString();
                for (int k = 0; k < cardsArray.length(); k++) {
                    String storedName = cardsArray.getString(k);
                    if (storedName.equals(cardName)) {
                        meld.addCard(copy.get(j));
                        // Stops scanning the stored names once card j matches, so each card in
                        // copy is added at most once per meld, even if its name is stored twice.
                        break;
                    }
                }
            }
            melds.add(meld);
        }
        return melds;
    }

    /**
     * Makes a new Card with the given context for each string and lets Card.setFromString fill it,
     * the reverse of cardsToJson.
     */
    public ArrayList<Card> jsonToCards(Context context, JSONArray cardsArray) throws JSONException {
        ArrayList<Card> cards = new ArrayList<>();
        for (int i = 0; i < cardsArray.length(); i++) {
            Card card = new Card(context);
            card.setFromString(cardsArray.getString(i));
            cards.add(card);
        }
        return cards;
    }

}
