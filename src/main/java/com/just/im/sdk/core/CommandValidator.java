/*
 * Matches a command name exactly and case-sensitively against a fixed list.
 */
package com.just.im.sdk.core;

/**
 * Tells the commands of the IM protocol that the client sends and handles.
 */
public final class CommandValidator {

	private static final String[] COMMANDS = {"reguser", "dialout", "invite", "routeerr", "keepalive"};

	public static boolean isValid(String cmd) {
		for (String command : COMMANDS) {
			// Calling equals on the listed literal makes a null cmd give false rather than throw.
			if (command.equals(cmd)) {
				return true;
			}
		}
		return false;
	}
}
