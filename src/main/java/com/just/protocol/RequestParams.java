/*
 * Header fields for one request, read by ProtocolRequest. version is package-private and is sent
 * as "-" when left null or empty, and a seqId of 0 is omitted.
 */
package com.just.protocol;

/**
 *
 * 通讯头。 它包括了请求所需的函数，校验码等信息。
 * 
 */
public final class RequestParams {
	public String appCode;

	
	/**
	 * 方法名 
	 */
	public String func;
	
	/**
	 * 远程调用时的时间戳。主要用于判断请求时间等信息 
	 */
	public String timestamp;
	
	/**
	 * 远程调用时的校验码。主要用于远程调用时的安全校验
	 */
	public String checkCode;
	
	/**
	 * 请求ID
	 */
	public int seqId;

	/**
	 * 请求超时时间
	 */
	public int timeout;
	
	/**
	 * 应用版本信息
	 */
	String version;
	

	
	/**
	 * 默认构造方法
	 */
	public RequestParams() {
		appCode = null;

		func = null;
		timestamp = null;
		checkCode = null;
		seqId = 0;
	}	
	

	
}
