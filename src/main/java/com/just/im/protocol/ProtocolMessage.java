/*
 * Models the head of every protocol message: cmd, source and destination ids, and three 0-or-1
 * flags. parseJson reads these from rawJson and validates them, keeping the whole document in json
 * for MessageParams; toJsonHead writes them back. Subclasses set cmd and dpid through the
 * protected setters, while client code sets only spid and the flags.
 */
package com.just.im.protocol;

import com.just.im.sdk.core.CommandValidator;
import com.just.im.core.Loggable;
import com.just.im.core.Logger;

import org.json.JSONObject;

/**
 * 协议消息头定义
 * head元素包括(cmd,spid,dpid,replyid,replyflag,offline)属性
 * 
 */
public final class ProtocolMessage extends Loggable {

	protected String cmd;       //命令字
	protected String spid;      //源端id
	protected String dpid;      //目标服务器id
	/**
	 * A non-empty rawJson makes BaseMessage.toJson echo it unchanged instead of rebuilding.
	 */
	protected String rawJson="";
	protected int replyId=0;     //是否需要回复
	protected int replyFlag=0;   //回复标识
	protected int offline=0;       //离线标记
	protected JSONObject json=null;
	
	public final JSONObject getJson() {
		return json;
	}
	protected final void setCmd(String cmd) {
		this.cmd = cmd;
	}
	protected final void setRawJson(String rawData) {
		this.rawJson = rawData;
	}

	protected final void setDpid(String dpid) {
		this.dpid = dpid;
	}
	public final String getCmd() {
		return cmd;
	}
	public final void setSpid(String spid) {
		this.spid = spid;
	}
	public final int getReplyFlag() {
		return replyFlag;
	}

	public final void markReplied(){
		this.replyId=1;
	}
	public final void markFlagged(){
		this.replyFlag=1;
	}
	public final boolean parseJson(){
		boolean result=false;
		try {
			// json is kept even if the checks below fail; malformed text throws and ends as false.
			json=new JSONObject(this.rawJson);
			JSONObject head= json.optJSONObject("head");
			if(head==null){
				Logger.logDebug();
				return result;
			}
			// optString and optInt give empty text and 0 for missing keys, so an absent flag
			// counts as 0 and an absent id fails the checks below.
			this.cmd =			head.optString("cmd");
			this.spid =				head.optString("spid");
			this.dpid =				head.optString("dpid");
			this.replyId =				head.optInt("replyid");
			this.replyFlag = head.optInt("replyflag");
			this.offline =head.optInt("offline");
			boolean validhead = CommandValidator.isValid(this.cmd);
			if(!validhead){ return result; }
			if(this.spid==null || this.spid.length()<=0){
				Logger.logDebug();
				return result;
			}
			if(this.dpid==null || this.dpid.length()<=0){
				Logger.logDebug();
				return result;
			}
			if(this.replyId!=0 && this.replyId!=1){
				Logger.logDebug();
				return result;
			}
			// Example: a replyflag of 2 rejects the head, while a missing replyflag reads as 0 and
			// passes.
			if(this.replyFlag!=0 && this.replyFlag!=1){
				Logger.logDebug();
				return result;
			}
			if(this.offline!=0 && this.offline!=1){
				Logger.logDebug();
				return result;
			}
			result=true;
		} catch (Exception e) {
			e.getMessage();
			Logger.logDebug();
		}
		return result;
	}
	
	public final JSONObject toJsonHead(){
		JSONObject result=null;
		try {
			result=new JSONObject();
			// putOpt leaves out null ids, while the three int fields are always written.
			result.putOpt("cmd",this.cmd);
			result.putOpt("spid",this.spid);
			result.putOpt("dpid",this.dpid);
			result.putOpt("replyid",this.replyId);
			result.putOpt("replyflag",this.replyFlag);
			result.putOpt("offline",this.offline);
		} catch (Exception e) {
			e.getMessage();
			Logger.logDebug();
			// A null result here makes the caller's putOpt drop the head key entirely.
			result=null;
		}
		return result;
	}

	public ProtocolMessage(){}
	public ProtocolMessage(String rawData){
		this.rawJson=rawData;
	}
	
}
