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

/**
 * Converts game state to and from org.json values. Each toJson method has a matching jsonTo method
 * that reads back the same shape.
 */
public class JsonConverter {

    /**
     * Each seat becomes {"uname","ucoin","uimg","ucard","umeld"}. If a put throws, the partly
     * filled object is still appended, so the array keeps one entry per seat.
     */
    public JSONArray playersToJson(SparseArray<PlayerSeatView> usersOnPlayerSeats) {

        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < usersOnPlayerSeats.size(); j++) {
            JSONObject userobj = new JSONObject();
            PlayerSeatView playerInfo;
            playerInfo = usersOnPlayerSeats.get(j);

            try {
                userobj.put("uname", playerInfo.getUserName());
                userobj.put("ucoin", playerInfo.getCoins());
                userobj.put("uimg", playerInfo.getAvatarIndex());
                // Cards are stored as their toString form, which jsonToCards turns back into cards
                // with setFromString.
                userobj.put("ucard", cardsToJson(playerInfo.getCards()));
                userobj.put("umeld", meldsToJson(playerInfo.getMelds()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(userobj);
        }
        return jsonArray;
    }

    public JSONArray intArrayToJson(int[] array) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < array.length; i++) {
            jsonArray.put(array[i]);
        }
        return jsonArray;
    }

    /**
     * Keeps both levels of nesting. For example [[ [1,2],[3] ], []] comes out as the same JSON
     * shape, and an empty inner list becomes [].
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
        JSONArray DWarray = new JSONArray();
        for (int i = 0; deadWood.size() > i; i++) {
            DWarray.put(deadWood.get(i));
        }
        return DWarray;
    }

    /**
     * Each meld is written as {"tmeld": type, "meld": [card strings]}, the shape jsonToMelds
     * expects.
     */
    public JSONArray meldsToJson(ArrayList<Meld> melds) throws JSONException {

        JSONArray tmldarr = new JSONArray();
        for (int i = 0; i < melds.size(); i++) {
            Meld meld = melds.get(i);
            JSONObject obj = new JSONObject();
            obj.put("tmeld", meld.getType());
            JSONArray marr = cardsToJson(meld.getCards());
            obj.put("meld", marr);
            tmldarr.put(obj);
        }
        return tmldarr;
    }

    public JSONArray cardsToJson(ArrayList<Card> array) {
        JSONArray newarr = new JSONArray();
        for (int i = 0; i < array.size(); i++) {
            newarr.put(array.get(i).toString());
        }
        return newarr;
    }

    /**
     * getInt throws JSONException for an entry that is not numeric, so one bad entry fails the
     * whole array.
     */
    public int[] jsonToIntArray(JSONArray jsonArray) throws JSONException {
        int[] array = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            array[i] = jsonArray.getInt(i);
        }
        return array;
    }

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

    public ArrayList<String[]> jsonToStringArrays(JSONArray a) throws JSONException {
        ArrayList<String[]> arraylist = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONArray mldarray = a.getJSONArray(i);
            String[] arr = new String[mldarray.length()];
            for (int j = 0; j < mldarray.length(); j++) {
                arr[j] = mldarray.getString(j);
            }
            arraylist.add(arr);
        }
        return arraylist;
    }

    /**
     * Appends to the caller's list rather than a new one, so existing entries stay. For example,
     * copy [4] plus [7,9] gives [4,7,9].
     */
    public ArrayList<Integer> jsonToIntegerList(JSONArray DWarray, ArrayList<Integer> copy) throws JSONException {
        for (int i = 0; i < DWarray.length(); i++) {
            copy.add(DWarray.getInt(i));
        }
        return copy;
    }

    /**
     * Cards are not created here. Each meld gets the instances from copy whose string matches a
     * stored one. Cards missing from copy are dropped, and card order follows copy, not the stored
     * order.
     */
    public ArrayList<Meld> jsonToMelds(ArrayList<Card> copy, JSONArray tmlarr) throws JSONException {
        ArrayList<Meld> arraylist = new ArrayList<>();
        for (int i = 0; i < tmlarr.length(); i++) {
            Meld meld = new Meld();
            JSONObject mobj = tmlarr.getJSONObject(i);
            meld.setType(mobj.getInt("tmeld"));
            JSONArray mlarr = mobj.getJSONArray("meld");
            // Attach each known card whose string form appears in the stored meld
            for (int j = 0; j < copy.size(); j++) {
                String cstr = copy.get(j).toString();
                for (int k = 0; k < mlarr.length(); k++) {
                    String jstr = mlarr.getString(k);
                    if (jstr.equals(cstr)) {
                        meld.addCard(copy.get(j));
                        // Stops at the first match, so a card from copy is added at most once per
                        // meld even if its string repeats in the stored meld.
                        break;
                    }
                }
            }
            arraylist.add(meld);
        }
        return arraylist;
    }

    /**
     * Card needs a Context to be built, so one is passed in for every card.
     */
    public ArrayList<Card> jsonToCards(Context context, JSONArray Array) throws JSONException {
        ArrayList<Card> array = new ArrayList<>();
        for (int i = 0; i < Array.length(); i++) {
            Card card = new Card(context);
            card.setFromString(Array.getString(i));
            array.add(card);
        }
        return array;
    }

}
