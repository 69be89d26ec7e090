/*
 * Base for outgoing requests: a header created in the constructor plus an optional JSON parameter
 * object that subclasses serialize.
 */
package com.just.protocol;

import org.json.JSONObject;

/**
 * 
 * 通讯抽象基类。 它包括了通讯的标准格式。
 * 
 */
public abstract class BaseRequest {
	
	/**
	 * 通讯头
	 */
	public RequestParams params;
	
	/**
	 * 通讯参数列表
	 */
	public JSONObject paraList;
	
	public BaseRequest() {
		params = new RequestParams();
	}

}
