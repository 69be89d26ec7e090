/*
 * Header fields of a reply, filled by JsonResponse from func, info, status, model and datatype.
 * model and dataType read 0 when absent.
 */
package com.just.protocol;

/**
 * 
 *  通讯应答头结构
 *
 */
public final class ResponseInfo {
	
	/**
	 * 应答方法名
	 */
	public String func;
	
	/**
	 * 应答错误信息
	 */
	public String info;
	
	/**
	 * 应答状态 200说明请求成功，否则为请求失败
	 */
	public String status;
	
	/**
	 * 模块标识
	 */
	int model;
	
	/**
	 * 数据类型标识
	 */
	int dataType;

	
	/**
	 * 默认构造方法
	 */
	public ResponseInfo() {
		func = null;
		info = null;
		status = null;
		model = 0;
		dataType = 0;		
	}	
	

	
}
