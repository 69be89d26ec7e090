/*
 * Pairs a message with a Result whose status and code the producer sets for the listener.
 */
package com.just.im.protocol;

import com.just.im.core.Result;

/**
 * 消息信封定义
 * 
 */
public final class MessageEnvelope {
	public BaseMessage message = null ;
	public Result result =new Result();

	public MessageEnvelope(BaseMessage message){
		this.message = message;
	}
}
