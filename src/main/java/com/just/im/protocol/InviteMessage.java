/*
 * An incoming call invitation for the callee. parse succeeds only when userid, touserid and callid
 * are all non-empty. toJson writes the head and the params object as stored.
 */
package com.just.im.protocol;

import com.just.im.core.Logger;

import org.json.JSONObject;

/**
 * @description: 被叫端接收的invite消息
 */

public final class InviteMessage extends BaseMessage{

	/**
	 * Private and set only by parse; ReceiveThread fills head and params directly, so these stay
	 * null for the messages it builds.
	 */
	private String userId; // 拨号端标识
	private String toUserId; // 受话端标识
	private String callId; // 呼叫标识

	public InviteMessage() {
		this.head.setCmd("invite");
		this.head.setDpid("cti");
	}

	@Override
	public String toJson() {
		String result = "";
		JSONObject root = new JSONObject();
		try {
			root.putOpt("head", head.toJsonHead());
			root.putOpt("params", this.params.getParams());
			result = root.toString();
		} catch (Exception e) {
			e.getMessage();
			Logger.logDebug();
		}
		return result;
	}

	@Override
	public boolean parse(String rawData) {
		boolean result = false;
		this.head.setRawJson(rawData);
		if (!head.parseJson()) {
			Logger.logDebug();
			return result;
		}
		this.params.root = this.head.getJson();
		this.params.parseParams();
		// 检查参数判断业务数据解析成功与否
		this.userId = this.params.getString("userid");
		this.toUserId = this.params.getString("touserid");
		this.callId=this.params.getString("callid");
		if (this.userId == null || this.userId.length() <= 0
				|| this.toUserId == null || this.toUserId.length() <= 0
				|| this.callId == null || this.callId.length() <= 0) {
			Logger.logDebug();
			return result;
		}
		result = true;
		return result;
	}

}
