/*
 * Maps event codes 0, 1 and 2 to their names; any other code yields "UnKnow EVENT".
 */
package com.just.im.core;

/**
 * 事件代码对应的名称
 */
public final class EventNames {

	public EventNames() {}

	public static String eventName(int key) {
		String value ="";

		if (0==key) {
			value = "EVENT_OPEN";
		} else if (1==key) {
			value = "EVENT_CLOSE";
		} else if (2==key) {
			value = "EVENT_IOERROR";
		} else {
			value ="UnKnow EVENT";
		}
		return value;
	}
}
