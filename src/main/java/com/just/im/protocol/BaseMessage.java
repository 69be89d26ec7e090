/*
 * Pairs a ProtocolMessage head with MessageParams and serializes or parses them as JSON with head
 * and params objects; subclasses override either side.
 */
package com.just.im.protocol;

import com.just.im.core.Loggable;
import com.just.im.core.Logger;

import org.json.JSONObject;

public abstract class BaseMessage extends Loggable {

	public ProtocolMessage head = null;
	public MessageParams params = null;
	
	
	public BaseMessage(){
		head = new ProtocolMessage();
		params = new MessageParams();
	}
	public String toJson(){
		String result = "";
		// A parsed message keeps its raw input and serializes back to that exact text; built
		// messages, whose rawJson stays empty, are assembled from their fields.
		if(this.head.rawJson!=null && this.head.rawJson.length()>0){
			result= this.head.rawJson;
		}else{
			JSONObject root=new JSONObject();
			try{
				root.putOpt("head",head.toJsonHead());
				root.putOpt("params",params.getParams());
				result= root.toString();
			}catch(Exception e){
				e.getMessage();
				Logger.logDebug();
			}
		}
		return result;
	}
	public boolean parse(String rawData){
		boolean result=false;
		this.head.setRawJson(rawData);
		if(!head.parseJson()){return result;}
		// root takes the whole document so that parseParams can pick out its params object.
		this.params.root = this.head.getJson();
		result=this.params.parseParams();
		return result;
	}
	
}
