/*
 * Cordova activity base that puts the web view inside its own layout, keeps a message handler and
 * a loading dialog for ActivityMessageHandler, and starts background initialization on creation.
 * init sets the order of setup: the web view is made, createViews places it, and it is then
 * initialized with plugins and preferences only if it is not already.
 */
package com.just.dpp.doctor.ui.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.just.dpp.doctor.R;
import com.just.dpp.doctor.app.AppSetup;
import com.just.dpp.doctor.app.InitThread;
import com.just.dpp.doctor.app.UpdateManager;

import java.util.Locale;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

public class BaseCordovaActivity extends CordovaActivity {
	public Handler handler; // 消息处理句柄
	Dialog loadingDialog;// 加载中对话框

	public BaseCordovaActivity() {
		// Handler's no-arg constructor binds it to the looper of the thread that creates the
		// activity, so its messages run on that thread.
		this.handler = new ActivityMessageHandler(this);
	}

	protected final void loadStartUrl() {
		loadUrl(AppSetup.getIndexUrl(AppSetup.appCode));
	}

	public final CordovaWebView getAppView() {
		return appView;
	}

	// 清空 WebView 的历史记录
	final void clearWebViewHistory() {
		appView.clearHistory();
	}

	@Override
	protected void createViews() {
		// Layout params are set first, then the view is added to the cordovaWebview container from
		// activity_main.
		appView.getView().setLayoutParams(
				new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(R.layout.activity_main);
		LinearLayout frameLayout = (LinearLayout) findViewById(R.id.cordovaWebview);
		frameLayout.addView(appView.getView());

		if (preferences.contains("BackgroundColor")) {
			int backgroundColor = preferences.getInteger("BackgroundColor",
					Color.BLACK);
			// Background of activity:
			appView.getView().setBackgroundColor(backgroundColor);
		}
		appView.getView().requestFocusFromTouch();
	}

	@Override
	protected void init() {
		appView = makeWebView();
		createViews();
		// Skips a second init when makeWebView returned a view that is already initialized.
		if (!appView.isInitialized()) {
			appView.init(cordovaInterface, pluginEntries, preferences);
		}
		cordovaInterface.onCordovaInit(appView.getPluginManager());
		switch (preferences.getString("DefaultVolumeStream", "")
				.toLowerCase(Locale.ENGLISH)) {
		// Only the value media changes the stream the volume keys control; any other or missing
		// value leaves the default.
		case "media":
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitThread initThread = new InitThread(UpdateManager.getInstance(),this.handler);
		initThread.start();
	}

	@Override
	public void onReceivedError(final int errorCode, final String description,
			final String failingUrl) {
		super.onReceivedError(errorCode, description, failingUrl);
	}

}
