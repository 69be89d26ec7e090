/*
 * Singleton that runs client work on a shared pool of five threads, created on first use.
 * submitRequest queues a RequestTask, and stopHeartbeat queues a StopTask that halts the
 * keep-alive thread a successful registration stored here. Those tasks read and write the codec
 * and keepAliveThread fields.
 */
package com.just.im.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.just.im.core.Loggable;

public final class PushManager extends Loggable {
	
	private static ExecutorService executor = null;
	//protocol converter
	PacketCodec codec = new PacketCodec();
	KeepAliveThread keepAliveThread = null;
	
	private static PushManager instance = null;
	
	public static PushManager getInstance() {
		if(instance == null) {
			instance = new PushManager();
		}
		return instance;
	}	
	
	public final synchronized void submitRequest(RequestContext request) {
	    if(null == executor) {
	        executor = Executors.newFixedThreadPool(5);
	    }	
	    executor.submit(new RequestTask(this, request));
	}
	
	public final synchronized void stopHeartbeat() {
            if(null == executor) {
                executor = Executors.newFixedThreadPool(5);
            }           
            executor.submit(new StopTask(this));
	}
	
}
