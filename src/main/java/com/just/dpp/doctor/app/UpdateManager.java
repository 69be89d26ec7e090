/*
 * Singleton that ties update state together: the AppInfo parsed from the local config.json, the
 * server parameter list filled by InitThread, and the context set by init. Parameters are looked
 * up by name and compared with the installed version name to decide whether to offer a native
 * update through the handler. They also supply the web package URL for downloads, whose completion
 * DownloadCallback handles.
 */
package com.just.dpp.doctor.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.just.dpp.doctor.ui.util.DipConverter;
import com.just.dpp.doctor.ui.util.FileCopyUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新管理 该类用于管理数据的下载更新维护。
 */
public final class UpdateManager {

	/**
	 * 本地实例
	 */
	private static UpdateManager instance = new UpdateManager();

	/**
	 * 应用信息
	 */
	static AppInfo appInfo = new AppInfo();

	/**
	 * Set by DownloadThread before downloading and cleared in DownloadCallback.onResponse.
	 */
	boolean updating = false;

	/**
	 * 环境内容
	 */
	Context context;

	/**
	 * 参数数组
	 */
	JSONArray paraArray;

	/**
	 * 默认构造函数
	 */
	private UpdateManager() {

	}

	/**
	 * @return the instance
	 */
	public static UpdateManager getInstance() {
		if (null == instance) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * 查找参数列表
	 * 
	 * @param paraName
	 * @param key
	 * @return
	 */
	private String findParaValue(String paraName, String key) {

		// Returns "" for an empty name, a missing or empty list, or no match, but null when the
		// matching entry lacks the requested key. E.g. with
		// [{"paraname":"ANDROID_VERSION","paravalue":"1.2.0"}], looking up ANDROID_VERSION with
		// key paravalue gives "1.2.0".
		if (TextUtils.isEmpty(paraName)) {
			return "";
		}

		if (paraArray == null) {
			return "";
		}

		int len = paraArray.length();

		if (len == 0) {
			return "";
		}
		// 遍历参数数组，按参数名查找对应的值
		for (int i = 0; i < len; i++) {
			Object o = paraArray.opt(i);

			JSONObject jo = null;

			if (o instanceof JSONObject) {

				jo = (JSONObject) o;
			}

			String name = jo.optString("paraname", null);

			if (paraName.equals(name)) {
				return jo.optString(key, null);
			}
		}
		return "";
	}

	/**
     *共有初始化方法
	 */
	public static void init(Context context) {
		// AppSetup.init must run before the instance is used, since every path helper depends on
		// the baseDir and appCode it sets.
		AppConfig.init((Application) context);
		AppSetup.init(context);
		instance = UpdateManager.getInstance();
		instance.context = context;
	}

	public static boolean loadConfig() {
		boolean result = false;
		// Returns false when config.json is absent or is not valid JSON. A missing versionName
		// defaults to "0.1.0" and a missing versionCode to 1.
		if (AppSetup.hasConfig(AppSetup.appCode)) {
			String configPath = AppSetup.getConfigPath(AppSetup.appCode);
			File cf = new File(configPath);
			String str = FileCopyUtil.readFile(cf);
			JSONObject json = null;
			try {
				json = new JSONObject(str);
				appInfo.appId = json.optString("appId");
				appInfo.version = json.optString("versionName", "0.1.0");
				appInfo.versionCode = json.optLong("versionCode", 1);
				appInfo.icon = json.optString("icon");

				// 远程
				appInfo.updateUrl = json.optString("updateUrl");
				appInfo.startPage = json.optString("startPage");
				appInfo.description = json.optString("description");
				result = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取系统参数
	 * 
	 * @return
	 */
	public static AppInfo getAppInfo() {
		return appInfo;
	}

	/**
	 * 获取参数变量值
	 * 
	 * @param name 参数名
	 */
	public final String getParaValue(String name) {
		return findParaValue(name, "paravalue");
	}

	/**
	 * 检查应用更新状态
	 * 
	 * @param handler
	 */
	public final void notifyIfNewVersion(Handler handler) {

		String remoteVersion = findParaValue("ANDROID_VERSION", "paravalue");
		String localVersion = DipConverter.getVersionName(context);

		if (TextUtils.isEmpty(remoteVersion)) {
			return;
		}

		// 如果现在的版本与服务器版本不一致
		if (!remoteVersion.equals(localVersion)) {
			String[] argv = new String[2];
			Message message = null;

			message = handler.obtainMessage(3);

			argv[1] = findParaValue("ANDROID_VERSION", "para_desc");

			argv[0] = findParaValue("ANDROID_DOWNLOAD_URL", "paravalue");

			// argv0 指向下载地址，argv1指向版本描述信息
			message.obj = argv;

			handler.sendMessage(message);
		}
	}

	/**
	 * 下载安装包
	 * 
	 * @param url
	 * @param fileName
	 * @param callbackContext
	 */
	public final void downloadPackage(final String url, final String fileName, final Handler handler, final CallbackContext callbackContext) {
		// A leftover file from an earlier attempt is deleted before the asynchronous GET writes
		// the new one into the download temp directory.
		File dmp = new File(AppSetup.getDownloadTmpDir(), fileName);
		if (dmp.exists()) {
			dmp.delete();
		}
		OkHttpUtils.get().url(url).build().execute(new DownloadCallback(this, AppSetup.getDownloadTmpDir(), fileName, callbackContext, handler, fileName));

	}

	 
}
