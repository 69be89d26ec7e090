/*
 * Base for handlers that keep one ActionItem tree, a root plus direct children, and mirror it into
 * a widget. The set* methods look an item up by id, edit the model and return whether it was
 * found. Subclasses override them to update their widgets, and also implement execute and refresh.
 * handleClick passes an item's callback string to the host as JavaScript.
 */
package com.just.dpp.doctor.h5.action;

import android.app.Activity;

import com.just.dpp.doctor.app.HApplication;
import com.just.dpp.doctor.h5.common.ActionItem;
import com.just.dpp.doctor.h5.common.SectionController;

import org.apache.cordova.CallbackContext;

public abstract class ActionHandler {

	protected ActionItem currentItem;
	protected Activity activity;
	public SectionController host;
	
	public ActionHandler(Activity activity, SectionController host) {
		this.activity = activity;
		this.host = host;
	}
	
	/**
	 * Searches one level only: the root first, then the children in order, returning the first
	 * match. Grandchildren are never reached, and null children are skipped.
	 */
	private ActionItem findItem(int id) {
		if(currentItem == null) {
			return null;
		} else if(id == currentItem.id) {
			return currentItem;
		} else {
			ActionItem rst = null;
			if(currentItem.children != null) {
				int size = currentItem.children.size();
				for(int i=0; i<size; i++) {
					ActionItem ft = currentItem.children.get(i);
					if(ft != null && ft.id == id) {
						rst = ft;
						break;
					}
				}
			}
			return rst;
		}
	}

	/**
	 * True for null or for text that is blank after trimming, e.g. "  ".
	 */
	protected static boolean isEmpty(Object object) {
		return object == null || object.toString().trim().length() == 0;
	}

	/**
	 * Resolves a drawable by resource name in the app package; Android returns 0 when no drawable
	 * has that name.
	 */
	public final int getDrawableId(String icon) {
		return getHostActivity().getResources().getIdentifier(icon, "drawable", HApplication.getInstance().getPackageName());
	}

	/**
	 * Replaces the whole tree, then lets the subclass redraw.
	 */
	public void setItem(ActionItem item) {
		currentItem = item;
		refresh();
	}
	
	public boolean setIcon(int id, String icon) {
		ActionItem item = findItem(id);
		if(item != null) {
			item.icon = icon;
			return true;
		}
		return false;
	}

	public boolean setTitle(int id, String title) {
		ActionItem item = findItem(id);
		if(item != null) {
			item.title = title;
			return true;
		}
		return false;
	}
	
	public boolean setEnabled(int id, boolean enabled) {
		ActionItem item = findItem(id);
		if(item != null) {
			item.enabled = enabled;
			return true;
		}
		return false;
	}

	public boolean setVisible(int id, boolean visible) {
		ActionItem item = findItem(id);
		if(item != null) {
			item.visible = visible;
			return true;
		}
		return false;
	}
	
	public final boolean setCallback(int id, String callback) {
		ActionItem item = findItem(id);
		if(item != null) {
			item.callback = callback;
			return true;
		}
		return false;
	}
	
	public boolean setChecked(int id,boolean checked){
		ActionItem item = findItem(id);
		if(item != null) {
			item.checked = checked;
			return true;
		}
		return false;
	}
	
	public final Activity getActivity( ) {
		return activity;
	}
	
	public final Activity getHostActivity( ) {
		if(activity != null && activity instanceof Activity) {
			return activity;
		} else {
			return null;
		}
	}
	
	public abstract void execute(int id, CallbackContext context);
	
	public abstract void refresh( );
	
	protected final boolean hasNoItems( ) {
		return currentItem == null || currentItem.children == null || currentItem.children.size() == 0;
	}
	
	/**
	 * Clearing empties the children list of the item passed to setItem, so a caller still holding
	 * that item sees it emptied too.
	 */
	public void destroy( ) {
		activity = null;
		
		if(currentItem != null) {
			if(currentItem.children != null) {
				currentItem.children.clear();
				currentItem.children = null;
			}
			currentItem = null;
		}
	}
	
	public final void handleClick(ActionItem item) {
		if(item.enabled && item != null && item.callback != null && item.callback.trim().length() > 0) {
			host.executeJavascript(item.callback);
		}
	}
	
}
