/*
 * Posted by DownloadCallback.onError to run on the handler's thread. It sends message 4 to close
 * the popup, then fails the Cordova call with a JSON body holding an error text and status
 * "false". Turning keep-callback off ends that call on the JavaScript side.
 */
package com.just.dpp.doctor.app;

import android.os.Bundle;
import android.os.Message;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

final class ErrorReportRunnable implements Runnable {
	final DownloadCallback downloadCallback;
	
	ErrorReportRunnable(DownloadCallback downloadCallback) {
		this.downloadCallback = downloadCallback;
	}

	@Override
	public void run() {
		final Message message = new Message();
		final Bundle bundle = new Bundle();
		// 传true就显示出来, false关闭弹窗
		bundle.putBoolean("isShow", false);
		message.setData(bundle);
		message.what = 4;
		downloadCallback.handler.sendMessage(message);

		JSONObject json = new JSONObject();
		try {
			json.put("info", "网络异常，请稍后再试！");
			json.put("status", "false");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PluginResult rs = new PluginResult(PluginResult.Status.ERROR, json);
		rs.setKeepCallback(false);
		downloadCallback.callback.sendPluginResult(rs);

		return;
	}
}
