/*
 * Holds a class-name tag. getInstance creates a Logger on its first call and returns that same one
 * for every later class name. The public constructor allows direct creation, as Loggable does.
 */
package com.just.im.core;

public final class Logger {
	private static Logger instance = null;
	private static String tag = Thread.currentThread().getStackTrace()[1].getClassName();


	public Logger(String clsName) {
		tag=clsName;

	}
	public static Logger getInstance(String clsName) {
		if(instance == null) {
			instance = new Logger(clsName);
		}
		return instance;
	}

	public static void logDebug(){
		boolean debugEnabled = ImConfig.debugEnabled;
	}

	public static void logInfo(){
		boolean debugEnabled = ImConfig.debugEnabled;
	}

	public static void logError(){
		boolean debugEnabled = ImConfig.debugEnabled;
	}
}
