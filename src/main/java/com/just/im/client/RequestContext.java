package com.just.im.client;

import com.just.im.protocol.BaseMessage;

/**
 * The handler is created with the object, so it binds to the creating thread's Looper.
 */
public final class RequestContext {
	
	//callback handler to deliver results
	ResponseHandler handler = new ResponseHandler();
	private int retryCount = 0;
	//request message declare
	BaseMessage request = null;
}
