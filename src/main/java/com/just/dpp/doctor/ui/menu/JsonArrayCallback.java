/*
 * Calls a callback once for each JSON object in an array, passing its position, so parsers only
 * handle single entries.
 */
package com.just.dpp.doctor.ui.menu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 遍历JSONArray的辅助方法
 */
abstract class JsonArrayCallback {

  public abstract void onItem(int index, JSONObject item);

  public static void forEach(JSONArray array, JsonArrayCallback callback) {
    int size = array.length();
    for (int idx = 0; idx < size; idx++) {
      // An entry that is not an object is skipped quietly and the loop moves on.
      try {
        JSONObject item = array.getJSONObject(idx);
        callback.onItem(idx, item);
      } catch (JSONException e) {
      }
    }
  }
}
