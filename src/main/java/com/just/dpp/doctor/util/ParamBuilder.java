/*
 * Packs name/value arguments into a JSON object. Names become strings through String.valueOf, and
 * null values become empty strings.
 */
package com.just.dpp.doctor.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamBuilder {

	public static JSONObject buildParams(Object...params){
		JSONObject result = new JSONObject();
		// reads exactly two name/value pairs
		for(int index=0; index<4; index+=2){
			// At least four arguments are required, and any past the fourth are ignored. A
			// repeated name keeps the later value, e.g. ("a",1,"a",2) gives {"a":2}.
			try {
				Object name = params[index];
				Object value = params[index+1];
				result.put(String.valueOf(name), value == null ? "" : value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
}
