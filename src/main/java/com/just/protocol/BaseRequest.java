package com.just.protocol;

import org.a.a.c_2;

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
	public c_2 paraList;
	
	public BaseRequest() {
		params = new RequestParams();
	}

}
