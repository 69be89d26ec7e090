/*
 * Main screen that first shows a bundled placeholder page, then either moves to the real start
 * page after a delay or, with no saved config and no network, warns and offers to exit. It builds
 * an ActionSectionManager whose toolbar action under key 1 serves the options menu and is
 * destroyed with the sections in onDestroy. Keys are blocked before login, and exiting from the
 * start page takes two back presses within 2 seconds.
 */
package com.just.dpp.doctor.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.GsonBuilder;
import com.just.dpp.doctor.app.AppConfig;
import com.just.dpp.doctor.app.AppSetup;
import com.just.dpp.doctor.app.UpdateManager;
import com.just.dpp.doctor.h5.action.ActionHandler;
import com.just.dpp.doctor.h5.action.ToolbarAction;
import com.just.dpp.doctor.h5.section.Section;
import com.just.dpp.doctor.h5.common.ActionSectionManager;
import com.just.dpp.doctor.h5.common.Navigators;

import java.lang.reflect.Method;
import java.util.List;

public class MainActivity extends BaseCordovaActivity {

	private long lastBackPressTime = 0;// onKeyDown 退出应用标记

	public ActionSectionManager pluginRegistry;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Before login, every key event is consumed here and never dispatched.
		return !AppConfig.getInstance().loggedIn || super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 先设置一个空白页面，再跳转到真正的应用首页
		if (!AppSetup.hasConfig(AppSetup.appCode)) {
			super.loadUrl("file:///android_asset/init/index.html");
			// 获取网络监听对象
			ConnectivityManager manager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// 没有连接网络
			if (networkInfo == null || !networkInfo.isAvailable()) {
				Toast.makeText(this, "没有网络连接，请先打开您的网络",
						Toast.LENGTH_SHORT).show();
			} else {
				// 有连接网络
				return;
			}
			SweetAlertDialog pDialog = new SweetAlertDialog(
					this)
					.setTitleText("网络异常，请稍后再试！").setConfirmText("确定");
			pDialog.setConfirmClickListener(new ExitOnConfirmListener(this));
			pDialog.show(); // 显示
		} else {
			// With saved config, the placeholder shows for 1500 ms before LoadStartPageTask loads
			// the start URL.
			super.loadUrl("file:///android_asset/init/index.html");
			// 跳转到真正的应用首页
			getWindow().getDecorView().postDelayed(new LoadStartPageTask(this),
					1500);
		}
		// 启动设置信息
		UpdateManager.getInstance().loadConfig();
		pluginRegistry = new ActionSectionManager(this);
		// 注册工具栏动作
		ActionSectionManager registry = pluginRegistry;
		registry.actionHandlers = new SparseArray<>();
		ToolbarAction toolbarAction = new ToolbarAction(registry.activity, registry);
		// Key 1 is the slot that onCreateOptionsMenu and onDestroy read the toolbar action from.
		registry.actionHandlers.put(1, toolbarAction);
		String json = getIntent().getStringExtra("defaultCfg");
		// A missing or blank defaultCfg extra skips registration; otherwise Gson parses it as
		// Navigators.
		if (json != null && json.trim().length() > 0) {
			Navigators config = new GsonBuilder().create().fromJson(json, Navigators.class);
			pluginRegistry.registerActions(config);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (pluginRegistry != null) {
			ToolbarAction action = (ToolbarAction) pluginRegistry.actionHandlers.get(1);
			if (action != null) {
				action.bindMenu(menu);
			}
			return super.onCreateOptionsMenu(menu);
		}
		return true;
	};

	@Override
	public void onDestroy() {
		// The null check covers the early return in onCreate; each handler is destroyed and each
		// section callback nulled before the list is dropped.
		if (pluginRegistry != null) {
			ActionSectionManager registry = pluginRegistry;
			int size = registry.actionHandlers.size();
			for (int i = 0; i < size; i++) {
				int key = registry.actionHandlers.keyAt(i);
				((ActionHandler) registry.actionHandlers.get(key)).destroy();
			}
			if (registry.sections != null) {
				for (Section section : (List<Section>) registry.sections) {
					if (section != null) {
						section.callback = null;
					}
				}
				registry.sections.clear();
			}
			registry.sections = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// When guests are allowed, keys are reported as unhandled without reaching super.
		if (AppConfig.getInstance().guestAllowed) {
			return result;
		}
		// Off the start page, Cordova's default key handling applies.
		if (!super.appView.getUrl().endsWith(
						UpdateManager.getInstance().getAppInfo().startPage)) {
			return super.onKeyDown(keyCode, event);
		} else {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// lastBackPressTime starts at 0, so the first press always warns. For example,
					// a press at 10,000 ms warns; a next press at 11,500 ms (gap 1500) exits,
					// while one at 12,500 ms (gap 2500) warns again.
					if (System.currentTimeMillis() - lastBackPressTime > 2000) {// 超过2秒
						Toast.makeText(getApplicationContext(), "再按一次退出程序",
								Toast.LENGTH_SHORT).show();
						lastBackPressTime = System.currentTimeMillis();
					} else {
						this.finish();
						System.exit(0);
					}
					return true;
				default:
					break;
				}
			}
			result = super.onKeyDown(keyCode, event); // 默认返回值
			return result;
		}
	}

	// 让菜单显示图标
	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		if (menu != null) {
			// Matches the menu class by simple name and calls its non-public
			// setOptionalIconsVisible(true) through reflection so overflow items show icons; any
			// failure is swallowed and super still runs.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
					getClass().getSimpleName();
				}
			}
		}
		return super.onPreparePanel(featureId, view, menu);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity is reported as handled.
		return true;
	}

}
