/*
 * Background thread that fetches the app's base configuration from the server and decides whether
 * to download the web package. It sends an app_basecfg RMIP request, stores the returned parameter
 * list in UpdateManager and publishes the download URL to AppConfig. Without a local config.json
 * it starts DownloadThread. Otherwise, when the web versions cannot be compared or already match,
 * it checks for a newer native app version.
 */
package com.just.dpp.doctor.app;

import android.os.Handler;
import android.text.TextUtils;

import com.just.core.codec.TimeUtil;
import com.just.protocol.JsonResponse;
import com.just.dpp.doctor.metadata.MetaDataReader;
import com.just.dpp.doctor.plugins.rmip.RmipClient;
import com.just.dpp.doctor.plugins.rmip.RmipRequest;
import com.just.dpp.doctor.util.ParamBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 初始化下载线程
 * 
 */
public final class InitThread extends Thread {
	final UpdateManager manager;
	final Handler handler;
	
	public InitThread(UpdateManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public void run() {
		JSONObject params = ParamBuilder.buildParams("own_type", "android",
		        "update_time", TimeUtil.getCurrentTime());

		RmipRequest request = new RmipRequest("app_basecfg", params);

		RmipClient.getInstance();
		JsonResponse response = RmipClient.request(request);

		if ("200".equals(response.getInfo().status)) {

			Object list = response.getData().opt("list");
			// Cleared first so that a response whose list is not an array leaves no stale
			// parameters, which makes later lookups return empty strings.
			manager.paraArray = null;
			if (list instanceof JSONArray) {
				manager.paraArray = (JSONArray) list;
			}
			AppConfig.serverUrl = manager.getParaValue("WEB_DOWNLOAD_URL_" +
			        MetaDataReader.readMetaData(manager.context, "APP_CODE"));

			String webVersion = manager.getParaValue("WEB_VERSION_" +
			        MetaDataReader.readMetaData(manager.context, "APP_CODE"));

			String appVersion = manager.getAppInfo().version;

			// When both versions are present but differ, this thread does nothing further.
			if (!AppSetup.hasConfig(AppSetup.appCode)) {
				new DownloadThread(UpdateManager.getInstance(), handler).start();
			} else if (TextUtils.isEmpty(webVersion) || TextUtils.isEmpty(appVersion)
					|| webVersion.equals(appVersion)) {
				// web版本为空或与app版本一致时，调用提示新版本函数
				UpdateManager.getInstance().notifyIfNewVersion(handler);
			}

		}
	}
}
