/*
 * Parses a JSON reply in two passes over one parsed object. First the header fields fill info, and
 * parsing succeeds only when status is "200". Then the payload is taken from "item", or from
 * "items" when "item" is null or absent.
 */
package com.just.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         实现json数据输出。
 * 
 */
public final class JsonResponse extends BaseResponse {

	/**
	 * JsonObject变量，该变量用于存储解析后的数据对象
	 */
	public JSONObject json;

	/**
	 * 返回数据
	 */
	private Object payload;

	/**
	 * 解析响应头
	 * 
	 * @param val
	 * @return
	 */
	private boolean parseHeader(String val) {
		boolean result = false;
		try {
			json = new JSONObject(val);

			info.func = json.optString("func", null);
			info.info = json.optString("info", null);
			info.status = json.optString("status", null);
			info.model = json.optInt("model");
			info.dataType = json.optInt("datatype");

			// The parsed object stays in json even on a non-200 status, so callers can still read
			// the returned fields.
			if (info.status != null && "200".equals(info.status)) {
				result = true;
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析响应数据内容
	 * 
	 * @param val
	 * @return
	 */
	private boolean parseData(String val) {
		boolean result = true;
		try {
			if (json == null) {
				json = new JSONObject(val);
			}
			
			// If neither key is present, data stays null yet parsing still succeeds. A value that
			// is not a JSON object makes getJSONObject throw, and parsing then fails.
			if (!json.isNull("item")) {
				data = json.getJSONObject("item");
			} else if (!json.isNull("items")) {
				data = json.getJSONObject("items");
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * 解析Json数据
	 * 
	 * @param data
	 * @return
	 */
	@Override
	public final boolean parse(String data) {
		if (data == null || "".equals(data)) {
			return false;
		}

		if (!parseHeader(data)) {
			return false;
		}

		if (!parseData(data)) {
			return false;
		}

		return true;
	}

}
