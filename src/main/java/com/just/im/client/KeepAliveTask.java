/*
 * Stores the new receiver on the shared keep-alive thread before starting it, so that thread
 * already refers to the receiver once reception runs.
 */
package com.just.im.client;

/**
 * Started with the heartbeat thread after a register: init() starts the thread that reads the
 * server's pushes, as that heartbeat thread's receiver, so that stopThread stops it too.
 */
final class KeepAliveTask {

	final void init() {
		KeepAliveThread keepAlive = PushManager.getInstance().keepAliveThread;
		keepAlive.receiver = new ReceiveThread();
		keepAlive.receiver.startReceiving();
	}
}
