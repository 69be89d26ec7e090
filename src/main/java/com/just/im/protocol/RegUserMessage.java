/*
 * A registration request carrying the user's token as tokenid, with replyid and replyflag both 1.
 */
package com.just.im.protocol;

import org.json.JSONException;

/**
 * 用户注册消息定义
 *
 */
public final class RegUserMessage extends BaseMessage {

	public String token;
	
	public RegUserMessage() {
		this.head.setCmd("reguser");
		this.head.setDpid("ims");
		this.head.markFlagged();
		this.head.markReplied();
	}
	
	@Override
	public String toJson() {
		if(this.params.params!=null){
			try {
				// A null token removes tokenid, because JSONObject.put with a null value removes
				// the key.
				this.params.params.put("tokenid",this.token);
			} catch (JSONException e) { }
		}
		return super.toJson();
	}

}
