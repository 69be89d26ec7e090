/*
 * Maps status codes 0 to 4 to READY, WORKING, FINISHED, CANCEL and NOTIFY; any other code yields
 * "UnKnow Type".
 */
package com.just.im.core;

/**
 * 消息类型名称常量
 */
public final class MessageTypeNames {

	public static String typeName(int key) {
		String value ="";
		
		if (0==key) {
			value = "READY";
		} else if (1==key) {
			value = "WORKING";
		} else if (2==key) {
			value = "FINISHED";
		} else if (3==key) {
			value = "CANCEL";
		} else if (4==key) {
			value = "NOTIFY";
		} else {
			value ="UnKnow Type";
		}
		return value;
	}

	public MessageTypeNames() {}

}
