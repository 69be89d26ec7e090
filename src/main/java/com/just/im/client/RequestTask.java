/*
 * Runs one client request on a pool thread and first posts a progress message to the request's
 * handler. "reguser" connects, sends and registers, then starts the heartbeat. "dialout" checks
 * the connection and login before sending. Results go back with what set to the result status, but
 * a sent dialout is parked in ResponseQueue.
 */
package com.just.im.client;

import android.os.Message;

import com.just.im.core.ImConfig;
import com.just.im.core.Logger;
import com.just.im.protocol.MessageEnvelope;
import com.just.im.protocol.RegUserMessage;

final class RequestTask implements Runnable {
	
	final PushManager owner;
	final RequestContext request;
	
	RequestTask(PushManager owner, RequestContext request) {
		this.owner = owner;
		this.request = request;
	}
	
	public final void run() {
		//发送通知，进度提示
		Message message = Message.obtain();
		MessageEnvelope env = new MessageEnvelope(null);
		// A what of 0 with an empty envelope marks the progress notice, sent before any network
		// work.
		message.what = 0;
		message.obj = new Object[]{this.request, env};
		this.request.handler.sendMessage(message);
		
		//发起请求
		String cmd = this.request.request.head.getCmd();
		String json = this.request.request.toJson();
		
		//注册请求
		MessageEnvelope msg = null;
		MessageEnvelope envRegister = new MessageEnvelope(null);
		msg = envRegister;
		envRegister.result.status = 2;
		if("reguser".equals(cmd)) {
			if(!SocketClient.getInstance().connect()) {
				envRegister.result.setResult(0, "注册失败,原因:访问服务器错误。");
			}else {
				// A fresh envelope replaces the connect-stage one once the connection succeeds.
				envRegister = new MessageEnvelope(null);
				msg = envRegister;
				envRegister.result.status = 2;
				if(PacketCodec.sendString(json) <= 0) {
					envRegister.result.setResult(0, "发送注册请求失败。");	
				}else {
					Logger.logDebug();
					RegUserMessage reg = new RegUserMessage();
					if(this.owner.codec.registerUser(reg)) {
						//注册成功
						envRegister.message = reg;
						envRegister.result.message = "注册成功。";
						// IO state 1 is the logged-in state the dialout branch requires;
						// SocketClient.disconnect resets it to 0.
						ImConfig.ioState.setStatus(1);
						//启动心跳线程
						this.owner.keepAliveThread = new KeepAliveThread();
						KeepAliveThread keepAlive = this.owner.keepAliveThread;
						// These fields are assigned before start(), so the new thread sees them.
						keepAlive.running = true;
						keepAlive.task = new KeepAliveTask();
						keepAlive.task.init();
						keepAlive.start();
					}else {
						envRegister.result.setResult(0, "接收注册响应失败。");					
					}
				}
			}
			
		//外拨
		}else if("dialout".equals(cmd)) {
			msg = new MessageEnvelope(null);
			msg.result.status = 2;
			//检查socket连接状态
			if(!SocketClient.getInstance().isConnected()) {
				msg.result.setResult(0, "服务器连接关闭不能进行外拨操作。");
			}else if(ImConfig.ioState.getStatus() != 1) {
				msg.result.setResult(0, "用户未登陆不能进行外拨操作。");
			}else {
				//发送外拨命令
				if(PacketCodec.sendString(json) <= 0) {
					msg.result.setResult(0, "发送外拨请求失败。");	
				}else {					
					//等待主叫和被叫的外拨回执
					msg.result.status = 1;
					msg.result.message = "正在拨号中...";
					// Setting msg to null after queuing skips the final handler message, leaving
					// the queued status-1 envelope as the pending record.
					ResponseQueue.getInstance().enqueue(msg);
					msg = null;
				}
			}
		}else {
			// Any other command gets only the progress message.
			msg = null;
		}
		
		//检查结果
		if(msg != null) {
			message = Message.obtain();
			message.what = msg.result.status;
			message.obj = new Object[]{this.request, msg};
			request.handler.sendMessage(message);
		}
	}
		
}
