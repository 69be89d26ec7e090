/*
 * Holds client state whose status field is read and written under the object's lock; the other
 * fields are public and unsynchronized.
 */
package com.just.push.config;

public final class StatusInfo {
	
	public String userId;
	@Deprecated
	public String message;
	public String token;
	public String errorMessage;
	
	private int retryCount;	
	private int status;
	
	public StatusInfo() {
		this.retryCount = 0;
		this.status = 0;
	}
	
	public final synchronized int getStatus() {
		return this.status;
	}
	
	public final synchronized void setStatus(int status) {
		this.status = status;
	}
	
}
