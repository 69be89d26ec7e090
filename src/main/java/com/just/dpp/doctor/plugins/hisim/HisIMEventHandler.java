/*
 * Relays IM core callbacks to a Cordova JavaScript callback. HisIMPlugin stores its
 * CallbackContext in callbackContext and reads registered, while onMessage sets registered on a
 * reguser message and forwards qualifying messages through reply and sendResult. Results always go
 * out with status OK, and reply keeps the callback open, so one JavaScript callback keeps
 * receiving events until unregister clears the field.
 */
package com.just.dpp.doctor.plugins.hisim;

import android.content.Context;

import com.just.im.core.EventNames;
import com.just.im.core.Loggable;
import com.just.im.core.Logger;
import com.just.im.core.MessageTypeNames;
import com.just.im.core.ResultNames;
import com.just.im.core.Result;
import com.just.im.listener.ImCallback;
import com.just.im.protocol.MessageEnvelope;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public final class HisIMEventHandler extends Loggable implements ImCallback {
	/**
	 * Set by HisIMPlugin on an execute call while it is null, and cleared on unregister; reply
	 * writes to whatever this holds at that moment.
	 */
	CallbackContext callbackContext;
	/**
	 * Read by HisIMPlugin's dialOut to decide whether dialing is allowed; set by onMessage and
	 * reset on unregister.
	 */
	boolean registered = false;
	private Context context = null;

	/**
	 * Packs the four strings into one JSON object, with a null msg becoming an empty string, and
	 * sends it with status OK, so success or failure is read from the result field rather than the
	 * plugin status. keepCallback true leaves the JavaScript callback open for later results;
	 * false finishes it.
	 */
	public static void sendResult(CallbackContext callbackContext,
			String result, String resultInfo, String msgType, String msg,
			boolean keepCallback) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("result", result);
			obj.put("resultInfo", resultInfo);
			obj.put("msgType", msgType);
			if (msg == null) {
				obj.put("msg", "");
			} else {
				obj.put("msg", msg);
			}
		} catch (JSONException e) {}
		PluginResult mPlugin = new PluginResult(PluginResult.Status.OK, obj);
		mPlugin.setKeepCallback(keepCallback);
		callbackContext.sendPluginResult(mPlugin);
	}

	@Override
	public final void onResult(int event, Result result) {
		StringBuilder builder = new StringBuilder();
		builder.append("OnConnect()").append("\n");
		builder.append("响应事件:").append(EventNames.eventName(event)).append(
				"\n");
		builder.append("结果代码:").append(ResultNames.resultName(result.getCode()))
				.append("\n");
		builder.append("结果描述:").append(result.getMessage());

		Logger.logDebug();;
	}

	@Override
	public final void onInit(Context context) {
		this.context = context;
	}

	@Override
	public final void onMessage(MessageEnvelope envelope) {
		StringBuilder sb = new StringBuilder();
		sb.append("OnResponseMessage()").append("\n");
		sb.append("调用结果:").append(ResultNames.resultName(envelope.result.getCode()))
				.append("\n");
		sb.append("结果描述:").append(envelope.result.getMessage()).append("\n");
		sb.append("消息类型:").append(MessageTypeNames.typeName(envelope.result.getStatus()));
		
		if (envelope.message != null) {
		    sb.append("\n").append("消息内容:").append(envelope.message.toJson());
		}
		
		Logger.logDebug();
		
		// A result code of 0 returns here, so only envelopes with a non-zero code reach the
		// command checks and the reply below.
		if(envelope.result.getCode()==0)
			return;
		
		if (envelope.message != null) {
			// Marks the session registered so that HisIMPlugin accepts dialOut afterwards.
			if ("reguser".equals(envelope.message.head.getCmd())) {
				Logger.logDebug();
					registered = true;
			}

			if ("dialout".equals(envelope.message.head.getCmd())) {
				Logger.logDebug();
			}
			
			if ("invite".equals(envelope.message.head.getCmd())) {
				Logger.logDebug();
			}
			
			String msg = envelope.message.params.getParams().toString();
			// Sends the whole message as JSON in the msg field, together with the result name, the
			// result text and the status name.
			reply(ResultNames.resultName(envelope.result.getCode()),
					envelope.result.getMessage(), MessageTypeNames.typeName(envelope.result
							.getStatus()), envelope.message.toJson());

		}
	}

	/**
	 * Always uses keepCallback true, so any number of replies can arrive on the one stored
	 * JavaScript callback.
	 */
	public final void reply(String result, String resultInfo, String msgType,
			String msg) {
		sendResult(callbackContext, result, resultInfo, msgType, msg, true);
	}
}
