/*
 * Runnable that loads the configured start URL into MainActivity once its posted delay ends.
 */
package com.just.dpp.doctor.ui.activity;

final class LoadStartPageTask implements Runnable{
	final MainActivity activity;
	
	LoadStartPageTask(MainActivity act){
		this.activity = act;
	}
	@Override
	public final void run() {
		activity.loadStartUrl();
	}
}
