/*
 * Background thread that starts the web package download without a Cordova callback. It names the
 * file after the manifest APP_CODE with a .wgt suffix and takes the URL from the server parameter
 * WEB_DOWNLOAD_URL_<code>.
 */
package com.just.dpp.doctor.app;

import android.os.Handler;
import android.text.TextUtils;

import com.just.dpp.doctor.metadata.MetaDataReader;

import org.apache.cordova.CallbackContext;

/**
 * 
 * 下载线程
 * 
 */
final class DownloadThread extends Thread {
    final Handler handler;
    final CallbackContext callback;
    final UpdateManager manager;

    DownloadThread(UpdateManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
        this.callback = null;
    }

    @Override
    public void run() {
        String webupdateurl = null;
        this.manager.updating = true;
        String name = null;
        name = MetaDataReader.readMetaData(manager.context, "APP_CODE") + ".wgt";
        webupdateurl = manager.getParaValue("WEB_DOWNLOAD_URL_" + MetaDataReader.readMetaData(manager.context, "APP_CODE"));

        // With no URL nothing is downloaded and updating stays true, since only DownloadCallback
        // clears it.
        if (!TextUtils.isEmpty(webupdateurl)) {
			manager.downloadPackage(webupdateurl, name, handler, callback);
        }
    }
}
