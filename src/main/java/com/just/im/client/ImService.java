/*
 * Exposes the client API as static calls. initConfig loads settings through ImConfig. dialout and
 * reguser build protocol messages and hand them to PushManager inside a RequestContext. reguser
 * also stores the user's id, token and messages in ImConfig.ioState, which KeepAliveThread reads
 * every time it reconnects and registers again. The singleton's listener is where KeepAliveThread
 * delivers each incoming envelope.
 */
package com.just.im.client;

import android.content.Context;

import com.just.im.core.ImConfig;
import com.just.im.core.Loggable;
import com.just.im.core.Logger;
import com.just.im.core.Result;
import com.just.im.listener.ImCallback;
import com.just.im.protocol.DialoutMessage;
import com.just.im.protocol.RegUserMessage;

/**
 * IM功能对外Service类
 *
 *  ImService.getInstance().setListener();   //1、注册事件监听处理函数
 *  ImService.initConfig(this);              //2、加载SDK配置信息
 *  ImService.reguser(....);                 //3、注册用户
 *
 *
 */
public final class ImService extends Loggable {

	/**
	 * KeepAliveThread reads this field directly; while it is null, queued envelopes are still
	 * dequeued and then dropped.
	 */
	ImCallback listener=null;
	private static ImService instance = new ImService();

	/**
	 * 初始化IM服务配置
	 * @param appContext
	 * @return
	 */
	public static Result initConfig(Context appContext){
		return ImConfig.loadConfig(appContext);
	}

	/**
	 * 拨号请求
	 * @param userID
	 * @param toUserID
	 * @return
	 */
	public static int dialout(String userID,String toUserID){
		// Returns 1 once submitRequest returns, and 0 if building or submitting the request
		// throws.
		int result=1;

		try {
			RequestContext ctx=new RequestContext();
			DialoutMessage msg=new DialoutMessage();
			msg.userId=userID;
			msg.head.setSpid(userID);
			msg.toUserId=toUserID;
			ctx.request=msg;
			PushManager.getInstance().submitRequest(ctx);
		} catch (Exception e) {
			result=0;
			new StringBuilder("dialout()请求错误:").append(e.getMessage());
			Logger.logDebug();
		}
		return  result;
	}

	/**
	 * 停止服务
	 * @return
	 */
	public final static int shutdown(){
		// Always 1, since stopping the heartbeat reports no outcome.
		int result=1;
		PushManager.getInstance().stopHeartbeat();
		return result;
	}
	/**
	 * 注册用户请求
	 * @param userId
	 * @param errorMessage
	 * @param message
	 * @param token
	 * @return
	 */
	public final static int reguser(String userId,String errorMessage,String message,String token){
		int result=1;

		// KeepAliveThread sets status 1 after a registration reply arrives, so a second
		// registration returns 2 and leaves ioState untouched.
		if(ImConfig.ioState.getStatus()==1) return 2;

		try {
			RequestContext ctx=new RequestContext();
			RegUserMessage msg=new RegUserMessage();
			// These values outlive this call: the keep-alive loop resends userId and token on
			// every reconnect.
			ImConfig.ioState.userId=userId;
			ImConfig.ioState.errorMessage=errorMessage;
			ImConfig.ioState.message=message;
			ImConfig.ioState.token=token;
			msg.head.setSpid(ImConfig.ioState.userId);
			msg.token=token;
			ctx.request=msg;
			PushManager.getInstance().submitRequest(ctx);
		} catch (Exception e) {
			result=0;
			new StringBuilder("reguser()请求错误:").append(e.getMessage());
			Logger.logDebug();
		}

		return  result;
	}

	public static ImService getInstance() {
		return instance;
	}



	public final ImCallback getListener() {
		return listener;
	}

	/**
	 * 注册事件监听回调接口处理函数
	 * @param listener
	 */
	public final void setListener(ImCallback listener) {
		this.listener = listener;
	}


	public ImService() {}
}
