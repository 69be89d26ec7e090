/*
 * Starts as code 1 (success) until setResult replaces code and message together; callers assign
 * status directly.
 */
package com.just.im.core;

public final class Result {
	public int code=1;   //结果代码,1为成功
	public String message="成功";  //配合code返回的信息描述
	public int status=0;  //状态

	public final int getStatus() {
		return status;
	}

	public final int getCode() {
		return code;
	}

	public final String getMessage() {
		return message;
	}
	public final void setResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public Result() {}

}
