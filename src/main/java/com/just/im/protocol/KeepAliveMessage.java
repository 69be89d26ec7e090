/*
 * A heartbeat carrying only a head with cmd keepalive and dpid ims; toJson leaves out params, and
 * parse always returns false.
 */
package com.just.im.protocol;

import com.just.im.core.Logger;

import org.json.JSONObject;

/**
 * 保活消息定义
 */
public final class KeepAliveMessage extends BaseMessage {
	public KeepAliveMessage() {
		this.head.setCmd("keepalive");
		this.head.setDpid("ims");
	}

	@Override
	public String toJson() {
		String result = "";
		JSONObject root=new JSONObject();
		try{
			root.putOpt("head",head.toJsonHead());
			result= root.toString();
		}catch(Exception e){
			e.getMessage();
			Logger.logDebug();
		}
		return result;
	}
	@Override
	@Deprecated
	public boolean parse(String rawData){
		boolean result=false;
		return result;
	}
}
