/*
 * Serializes the request header and parameter list into one JSON string, returning an empty string
 * if building fails.
 */
package com.just.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *         BaseRequest的一种实现。 最终的提交数据会被转换为Json格式。
 * 
 */
public final class ProtocolRequest extends BaseRequest {

	@Override
	public final String toString() {
		JSONObject json = new JSONObject();
		try {
			// org.json drops a key whose value is null, so unset header fields are left out rather
			// than sent as null.
			json.put("appcode", params.appCode);
			json.put("func", params.func);
			json.put("timestamp", params.timestamp);
			json.put("checkcode", params.checkCode);

			//设置版本信息，版本号不能为空
			String clientVersion = "-";
			if (params.version != null && params.version.length() > 0) {
				clientVersion = params.version;
			}
			json.put("version", clientVersion);

			// seqid is sent only when positive, so the default 0 leaves it out.
			if (params.seqId > 0) {
				json.put("seqid", params.seqId);
			}

			if (paraList != null)
				json.put("paralist", paraList);

		} catch (JSONException ex) {
			ex.printStackTrace();
			return "";
		}
		return json.toString();
	}

}
