/*
 * A routing-error notice for the callee; only the head is serialized, and parse accepts any
 * message whose head validates, without reading params.
 */
package com.just.im.protocol;

import com.just.im.core.Logger;

import org.json.JSONObject;

/**
 * @description: 被叫端接收的路由错误消息
 */

public final class RouteErrMessage extends BaseMessage{

	public RouteErrMessage(){
		this.head.setCmd("invite");
		this.head.setDpid("cti");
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
	public boolean parse(String rawData){
		boolean result=false;
		this.head.setRawJson(rawData);
		if(!head.parseJson()){
			Logger.logDebug();
			return result;
		}
		result=true;
		return result;
	}
}
