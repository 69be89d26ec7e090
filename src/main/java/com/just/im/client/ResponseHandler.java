/*
 * Unpacks the envelope from slot 1 of each message's Object array and passes it to ImService's
 * listener; without a listener the message is ignored.
 */
package com.just.im.client;

import android.os.Handler;
import android.os.Message;

import com.just.im.protocol.MessageEnvelope;

public final class ResponseHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		
		if(ImService.getInstance().listener != null) {
			//得到推送消息
			Object[] args = (Object[])msg.obj;
			MessageEnvelope env = (MessageEnvelope)args[1];
			
			// envlope传入回调函数
			ImService.getInstance().listener.onMessage(env);
			
			super.handleMessage(msg);
		}
	}
}
