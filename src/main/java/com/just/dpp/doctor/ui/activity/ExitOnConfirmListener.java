package com.just.dpp.doctor.ui.activity;

import cn.pedant.SweetAlert.l;
import cn.pedant.SweetAlert.p;

/**
 * Confirm handler of MainActivity's network error dialog, which ends the activity.
 */
final class ExitOnConfirmListener implements p {
	final MainActivity activity;
	
	ExitOnConfirmListener(MainActivity act){
		this.activity = act;
	}
	
	@Override
	public final void a(l sDialog) {
		sDialog.a(false);
		activity.finish();// 退出
	}
}
