/*
 * Gives each subclass a protected logger Tag named after its own runtime class.
 */
package com.just.base;

import com.just.codec.Tag;

public class LoggingBase {
	
	protected Tag logger = null;
	
	public LoggingBase() {
		//get basic logger
		this.logger = new Tag(this.getClass().getName());
	}
}
