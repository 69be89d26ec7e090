/*
 * Renders code 1 as SUCC and every other code, including 0, as FAIL.
 */
package com.just.im.core;

/**
 * 结果代码对应的名称
 * 
 */
public final class ResultNames {

	public ResultNames() {}
	public static String resultName(int key){
		String value;
		if(key==1){
			value="SUCC";
		}else{
			value="FAIL";
		}
		return value;
	}
}
