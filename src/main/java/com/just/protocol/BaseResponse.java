/*
 * Base for parsed server replies. The header object is created up front so getInfo never returns
 * null, while data stays null until a subclass's parse sets it. parse reports success as a
 * boolean.
 */
package com.just.protocol;

import org.json.JSONObject;

/**
 * 通讯抽象基类。 
 * 它包括了通讯的标准格式。
 * 
 */
public abstract class BaseResponse {	
	
	/**
	 * 通讯头
	 */
	protected ResponseInfo info;
	
	/**
	 * 该变量暂时只是用与指向Json object
	 */
	protected JSONObject data;
	
	/**
	 * 默认构造方法
	 */
	public BaseResponse() {
		info = new ResponseInfo();
		data = null;
	}	

	/**
	 * @return the info
	 */
	public final ResponseInfo getInfo() {
		return info;
	}
	
	/**
	 * 解析相应的数据，要求必须实现。
	 * @param data
	 * @return
	 */
	abstract public boolean parse(String data);

	/**
	 * @return the data
	 */
	public final JSONObject getData() {
		return data;
	}
	


}
