/*
 * Negative-button listener for the update prompt; it only dismisses the dialog and leaves the app
 * as it was.
 */
package com.just.dpp.doctor.ui.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final ActivityMessageHandler handler;

	DismissDialogListener(ActivityMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
