/*
 * Runnable posted by ActivityMessageHandler that clears the owning activity's web view history
 * when it runs.
 */
package com.just.dpp.doctor.ui.activity;

final class ClearHistoryTask implements Runnable {
	final ActivityMessageHandler handler;
	ClearHistoryTask(ActivityMessageHandler handler){
		this.handler = handler;
	}
	@Override
	public final void run() {
		handler.activity.clearWebViewHistory();
	}
}
