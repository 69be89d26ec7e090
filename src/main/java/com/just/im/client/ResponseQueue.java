/*
 * Process-wide FIFO of envelopes awaiting later replies, such as dialouts RequestTask has sent.
 * Every access goes through synchronized methods on the singleton.
 */
package com.just.im.client;

import java.util.LinkedList;
import java.util.Queue;

import com.just.im.core.Loggable;
import com.just.im.core.Logger;
import com.just.im.protocol.MessageEnvelope;

public final class ResponseQueue extends Loggable {

	private static ResponseQueue instance = null;	
	private Queue queue = new LinkedList();
	
	public static synchronized ResponseQueue getInstance() {
		if(instance == null) {
			instance = new ResponseQueue();
		}
		return instance;
	}
	
	public final synchronized boolean enqueue(MessageEnvelope env) {
		boolean r = false;
		try {
			this.queue.add(env);
			r = true;
		}catch(Exception e) {
			e.getMessage();
			Logger.logError();
		}
		return r;
	}

	public final synchronized MessageEnvelope dequeue() {
		// poll returns null on an empty queue instead of throwing.
		return (MessageEnvelope)this.queue.poll();
	}
}
