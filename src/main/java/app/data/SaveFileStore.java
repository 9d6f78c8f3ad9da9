/*
 * Reads and writes a single JSON save file in the app's internal files directory, named
 * GameUtils.saveFileName plus ".json". saveData overwrites it with a whole object and loadSaveData
 * parses it back; both swallow I/O failures.
 */
package app.data;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GameUtils;

public class SaveFileStore {

    /**
     * Returns null in three cases: the file is missing or unreadable (the IOException is ignored
     * and text stays empty), the file is empty, or the text is not a JSON object.
     */
    public static JSONObject loadSaveData(Activity activity) {

        File file = new File(activity.getApplicationContext().getFilesDir(), GameUtils.saveFileName + ".json");
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                // Puts back the line break that readLine strips.
                text.append('\n');
            }
            br.close();
        } catch (IOException ignored) {

        }
        if (text.length() == 0) {
            return null;
        } else {
            try {
                return new JSONObject(text.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }


    /**
     * A null gameData writes nothing and leaves any earlier save in place. Otherwise FileWriter
     * truncates the file and the object is written as one line, and any failure is silently
     * dropped.
     */
    public static void saveData(Activity activity, JSONObject gameData) {

        if (gameData != null) {
            try {
                File file = new File(activity.getApplicationContext().getFilesDir(), GameUtils.saveFileName + ".json");
                try (Writer writer = new BufferedWriter(new FileWriter(file))) {
                    writer.write(gameData.toString());
                }
            } catch (Exception ignored) {

            }
        }

    }
}
