/*
 * Confirm handler for the no-network alert in MainActivity; it closes the alert with its
 * animation, then finishes the activity.
 */
package com.just.dpp.doctor.ui.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ExitOnConfirmListener implements SweetAlertDialog.OnSweetClickListener {
	final MainActivity activity;
	
	ExitOnConfirmListener(MainActivity act){
		this.activity = act;
	}
	
	@Override
	public final void onClick(SweetAlertDialog sDialog) {
		sDialog.dismissWithAnimation();
		activity.finish();// 退出
	}
}
