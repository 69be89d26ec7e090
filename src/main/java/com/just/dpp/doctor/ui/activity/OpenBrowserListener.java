/*
 * Positive-button listener for the update prompt that dismisses it and opens the given download
 * URL in an app the user picks.
 */
package com.just.dpp.doctor.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenBrowserListener implements DialogInterface.OnClickListener {

	final ActivityMessageHandler handler;
	final String url;
	
	OpenBrowserListener(ActivityMessageHandler handler,String url){
		this.handler = handler;
		this.url = url;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 打开浏览器下载安装最新版本
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The chooser makes the user pick the app each time instead of using a default.
		handler.activity.startActivity(Intent.createChooser(intent, "选择浏览器"));
	}
}
