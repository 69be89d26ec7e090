/*
 * Forwards a click to the owner's handleClick only while the item is both enabled and visible;
 * handleClick then runs its JavaScript callback.
 */
package com.just.dpp.doctor.h5.action;

import android.view.View;

import com.just.dpp.doctor.h5.common.ActionItem;

final class ItemClickListener implements View.OnClickListener {

	final ToolbarAction owner;
	final ActionItem item;
	
	ItemClickListener(ToolbarAction owner, ActionItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		if(item.enabled&&item.visible){
			owner.handleClick(item);
		}
		
	}

}
