package com.just.im.listener;

import android.content.Context;

import com.just.im.core.Result;
import com.just.im.protocol.MessageEnvelope;

/**
 * IM服务器返回数据回调处理接口
 * 
 */
public interface ImCallback {
	/**
	 * 服务返回客户端消息回调
	 *
	 * @param evn
	 */
	public void onMessage(MessageEnvelope evn);

	/**
	 * 初始化回调
	 * @param context
	 */
	public void onInit(Context context);

	/**
	 * 操作结果回调
	 * @param event
	 * @param result
	 */
	public void onResult(int event,Result result);

}
