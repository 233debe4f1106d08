/*
 * Joins the recognized text of one JSON result by taking the first candidate "w" from each "cw"
 * array under "ws". Any parse error is printed, and the text joined so far is returned, which may
 * be partial or empty.
 */
package com.fenterel.totoro.utils.audio;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IatResultParser {

    public static String parseText(String jsonStr) {
        StringBuffer result = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(jsonStr);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                result.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
