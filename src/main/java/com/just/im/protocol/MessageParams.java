/*
 * Holds a whole JSON document in root and its params object in params; parseParams replaces params
 * with that child of root.
 */
package com.just.im.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务指令参数解析
 * 
 */
public final class MessageParams {
	public JSONObject root=new JSONObject();
	JSONObject params=new JSONObject();

	public final String getString(String key){
		String result="";
		if(params!=null){
			result=params.optString(key,"");
		}
		return result;
	}
	
	public final JSONObject getParams() {
		return params;
	}

	public final void put(String key, Object val){
		if(params!=null){
			try {
				params.putOpt(key, val);
			} catch (JSONException e) { }
		}
	}
	
	public final boolean parseParams() {
		boolean result=true;
		// If the document has no params object this yields null; getString then returns an empty
		// string and put stores nothing. The method always returns true.
		this.params= root.optJSONObject("params");
		return result;
	}

	public MessageParams() {}
}
