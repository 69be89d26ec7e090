/*
 * Builds a new formatter on every call, so concurrent callers share no formatter state.
 */
package com.just.core.codec;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtil {

	/**
	 * The current local time as yyyy-MM-dd HH:mm:ss.
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
