/*
 * Drives the activity's Toolbar from an ActionItem tree. The root supplies the title text and
 * background, child 0 the navigation button, and later children become menu items whose ids are
 * the child id plus menuIdBase. bindMenu builds the menu from the model. The set* overrides first
 * update the model through the base class and patch live widgets only once a menu is bound; most
 * then call refresh, which invalidates the host's options menu. Id 101 addresses the navigation
 * button, and the root's own id addresses the bar.
 */
package com.just.dpp.doctor.h5.action;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.just.dpp.doctor.R;
import com.just.dpp.doctor.h5.common.ActionItem;
import com.just.dpp.doctor.h5.common.SectionController;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToolbarAction extends ActionHandler implements Toolbar.OnMenuItemClickListener {

	
	private Menu menu;
	private Toolbar toolbar;
	private TextView logoView;
	/**
	 * Added to a child id to form its menu id, e.g. child id 3 becomes menuIdBase + 3; execute and
	 * the setters use the same sum to find items.
	 */
	private int menuIdBase = -1718021871;
	/**
	 * Tracked separately because execute reports it for index 101.
	 */
	private boolean navigationVisible = false;
	
	/**
	 * Requires the host layout to hold R.id.toolbar and R.id.tvLogo. The bar becomes the action
	 * bar and stays hidden until bindMenu shows it.
	 */
	public ToolbarAction(Activity activity, SectionController host) {
		super(activity, host);
		this.toolbar = (Toolbar) getHostActivity().findViewById(R.id.toolbar);
		this.logoView = (TextView) getHostActivity().findViewById(R.id.tvLogo);
		
		getHostActivity().setActionBar(toolbar);
		getHostActivity().getActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnMenuItemClickListener(this);
		toolbar.setVisibility(View.GONE);
	}
	
	@Override
	public final void execute(int index, CallbackContext context) {
		if(hasNoItems()) {
			context.error("actions is Null");
			return;
		}
		// 100 asks for the toolbar's visibility, 101 for the navigation (back) item's
		if(index == 100){
			context.success(String.valueOf(toolbar.getVisibility()==View.VISIBLE));
		}
		else if(index == 101){
			context.success(String.valueOf(navigationVisible));
		}
		else
		{
			try{
					// Expects bindMenu to have set menu. The reply is JSON whose resule key holds
					// "true" or "false" as a string. A missing item reports "false", and a
					// JSONException sends no reply at all.
					MenuItem item = menu.findItem(menuIdBase+index);
					if(item != null){
							JSONObject obj = new JSONObject();
							obj.put("resule", String.valueOf(item.isVisible()));
							context.success(obj);
					}else{
						JSONObject obj = new JSONObject();
						obj.put("resule", String.valueOf("false"));
						context.success(obj);
					}
			}catch(JSONException e){}
		}
	}

	@Override
	public final void setItem(ActionItem item) {
		super.setItem(item);
	}
	
	@Override
	public final boolean setTitle(int id, String title) {
		if(super.setTitle(id, title)){
			if(currentItem != null && menu != null) {
				if(id == currentItem.id) {
					logoView.setText(currentItem.title);
				}
				else {
					// 101 is the navigation (back) item
					if(id == 101) {
						toolbar.setNavigationContentDescription(title);
					} else {
						menu.findItem(menuIdBase + id).setTitle(title);
					}
				}
			}
			refresh();
			return true;
		}
		return false;
	}

	@Override
	public final boolean setVisible(int id, boolean visible) {
		if(super.setVisible(id, visible)){
			if(currentItem != null && menu != null) {
				// Hiding the bar also clears navigationVisible, but the navigation icon itself
				// stays set.
				if(id == currentItem.id) {
					if(visible) {
						toolbar.setVisibility(View.VISIBLE);
					} else {
						toolbar.setVisibility(View.GONE);
						navigationVisible = false;
					}
				} else {
					if(id == 101) {
						if(visible){
							// Showing the navigation button takes its icon from child 0, the same
							// item bindMenu uses for it.
							if(currentItem != null && currentItem.children!=null &&currentItem.children.get(0)!=null){
								toolbar.setNavigationIcon(getDrawableId(currentItem.children.get(0).icon));
								navigationVisible = true;
							}
						}else{
							toolbar.setNavigationIcon(null);
							navigationVisible = false;
						}
					} else {
						menu.findItem(menuIdBase + id).setVisible(visible);
					}
					
				}
			}
			refresh();
			return true;
		}
		return false;
	}
	
	/**
	 * Rebuilds only when the root has children and is visible and enabled; otherwise it just
	 * stores the menu. Returns true in both cases.
	 */
	public final boolean bindMenu(Menu menu) {
		this.menu = menu;
		if(!hasNoItems() && currentItem.visible && currentItem.enabled) {
			if(isEmpty(currentItem.title)) {
				logoView.setText("");
			} else {
				logoView.setText(currentItem.title);
			}
			// Applies the root background. Because menu is already set, setIcon's root branch runs
			// and returns before refresh, so building does not invalidate the menu again.
			setIcon(currentItem.id, currentItem.icon);
			// the first child is the navigation (back) item
			if(this.menu != null && currentItem != null && currentItem.children!=null){
				
				ActionItem back = currentItem.children.get(0);
				if(back.enabled && back.visible){
					navigationVisible = true;
					toolbar.setNavigationIcon(getDrawableId(back.icon));
					toolbar.setNavigationContentDescription(back.title);
					// A navigation item with a callback runs it as JavaScript; one without falls
					// back to BackClickListener's web-view back or exit.
					if(!isEmpty(back.callback)){
						toolbar.setNavigationOnClickListener(new ItemClickListener(this, back));
					}else{
						toolbar.setNavigationOnClickListener(new BackClickListener(this, back));
					}	
				}else{
					toolbar.setNavigationIcon(null);
					toolbar.setNavigationContentDescription("");
				}
				
			}
			
			if(this.menu!=null){
				// Cleared first so that repeated binds do not add duplicate items. Children from
				// index 1 onward are added in order.
				this.menu.clear();
				for(int index = 1; index < currentItem.children.size(); index++) {
					ActionItem child = currentItem.children.get(index);
					
					// menu ids are offset by menuIdBase so they do not clash with system ids
					this.menu.add(0, child.id+menuIdBase, 0, child.title);
					MenuItem item = this.menu.findItem(child.id+menuIdBase);
					item.setVisible(child!=null);
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
					if(child != null) {
						item.setTitle(child.title);
						if(child.icon != null) {
							item.setIcon(getDrawableId(child.icon));
						}
						if(!child.visible) {
							item.setVisible(false);
						}
						if(child.checkable){
							item.setCheckable(child.checkable);
							item.setChecked(child.checked);
						}
						item.setEnabled(child.enabled);
					}
				}
				
			}
			
			toolbar.setVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		// Maps the menu id back by scanning children from index 1. Returns true whenever children
		// exist, even if no child matches.
		if(!hasNoItems()) {
			int id = item.getItemId();
			for(int index = 1; index < currentItem.children.size(); index++) {
				ActionItem child = currentItem.children.get(index);
				if((child.id+menuIdBase) == id && child != null) {
					handleClick(child);
					break;
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public final void destroy( ) {
		menu = null;
		toolbar = null;
		super.destroy();
	}

	@Override
	public final boolean setIcon(int id, String icon) {
		if(super.setIcon(id, icon)){
			if(currentItem != null && menu != null) {
				if(id == currentItem.id) {
					// For the root id, the bar is restyled. A blank icon falls back to ic_blue
					// with white text, ic_blue by name also gets white text, and any other
					// background gets grey text. This branch skips refresh.
					if(isEmpty(icon)) {
						toolbar.setBackgroundResource(R.drawable.ic_blue);
						logoView.setTextColor(0xFFFFFFFF);
					} else {
						toolbar.setBackgroundResource(getDrawableId(icon));
						if("ic_blue".equals(icon)){
							logoView.setTextColor(0xFFFFFFFF);
						}else{
							logoView.setTextColor(0xFF888888);
						}
					}
					return true;
				}
				else {
					if(id == 101) {
						if(isEmpty(icon)) {
							toolbar.setNavigationIcon(null);
						} else {
							toolbar.setNavigationIcon(getDrawableId(icon));
						}
					} else {
						menu.findItem(menuIdBase + id).setIcon(getDrawableId(icon));
					}
				}
			}
			refresh();
			return true;
		}
		return false;
	}

	@Override
	public final boolean setEnabled(int id, boolean enabled) {
		if(super.setEnabled(id, enabled)){
			// The root and the navigation button change only in the model, and unlike the other
			// setters no refresh follows.
			if(currentItem != null && menu != null && id != currentItem.id && id != 101) {
				menu.findItem(menuIdBase + id).setEnabled(enabled);
			}
			return true;
		}
		return false;
	}

	@Override
	public final boolean setChecked(int id, boolean checked) {
		if(super.setChecked(id, checked)){
			if(currentItem != null && menu != null && toolbar!=null&&id!=currentItem.id&&id!=101) {
				menu.findItem(menuIdBase + id).setChecked(checked);
			}
			refresh();
			return true;
		}
		return false;
	}
	
	@Override
	public final void refresh( ) {
		getHostActivity().invalidateOptionsMenu();
	}

}
