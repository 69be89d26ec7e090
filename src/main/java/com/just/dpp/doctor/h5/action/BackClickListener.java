/*
 * Handles the navigation button when its item has no callback, and acts only if the item is
 * enabled and visible. It steps back in the MainActivity web view unless the page URL ends with
 * the start page. Otherwise it finishes the activity and exits the process.
 */
package com.just.dpp.doctor.h5.action;

import android.view.View;

import com.just.dpp.doctor.app.UpdateManager;
import com.just.dpp.doctor.h5.common.ActionItem;
import com.just.dpp.doctor.ui.activity.MainActivity;

final class BackClickListener implements View.OnClickListener {

	final ToolbarAction owner;
	final ActionItem item;
	
	BackClickListener(ToolbarAction owner, ActionItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	
	@Override
	public final void onClick(View v) {
		if(item.enabled&&item.visible){
			MainActivity context=(MainActivity) owner.getActivity();
			// 判断是否能回溯
			if(context.getAppView().canGoBack()){
				String url=context.getAppView().getUrl();
				
				UpdateManager.getInstance();
				if(!url.endsWith(UpdateManager.getAppInfo().startPage)){
					context.getAppView().backHistory();
					return;
				}
				
			}
			owner.getHostActivity().finish();
			System.exit(0);
		}
	}

}
