package com.just.im.client;

final class StopTask implements java.lang.Runnable {
	
	final PushManager owner;
	
	StopTask(PushManager owner) {
		this.owner = owner;
	}

	/**
	 * Expects owner.keepAliveThread to be set by a successful registration.
	 */
	public final void run() {
		
		//stop keep alive thread
		this.owner.keepAliveThread.stopThread();
	}
}
