package com.just.dpp.doctor.app;

import android.os.Handler;
import android.os.Message;

import com.just.dpp.doctor.ui.util.FileCopyUtil;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import org.apache.cordova.CallbackContext;

/**
 * 下载回调处理类。 处理子线程返回时的逻辑。
 * 
 */
final class DownloadCallback extends FileCallBack {
	final Handler handler;
	final CallbackContext callback;
	final UpdateManager manager;
	final String fileName;
	
    DownloadCallback(UpdateManager manager, String pathDir, String fileName, CallbackContext callback, Handler handler, String packageFileName) {
		super(pathDir, fileName);
		this.manager = manager;
		this.callback = callback;
		this.handler = handler;
		this.fileName = packageFileName;
	}

	@Override
    public void onAfter() {

    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        // Errors are reported to the page only when a Cordova callback was given; DownloadThread
        // passes none.
        if (null != callback) {
            handler.postDelayed(new ErrorReportRunnable(this), 300);
        }
    }

    @Override
    public void onResponse(File file) {
        new StringBuilder("onResponse :").append(file.getAbsolutePath());
        try {
            // The old www/app is removed first so that files dropped from the new package do not
            // linger.
            File buildedFile = new File(AppSetup.getAppDir(AppSetup.appCode) + "www/app");
            if (buildedFile.exists()) {
            	FileCopyUtil.deleteRecursively(buildedFile);
            }
            File wgtFile = new File(AppSetup.getDownloadTmpDir(), fileName);
            FileCopyUtil.unzip(wgtFile, AppSetup.getAppDir(AppSetup.appCode) + "www");
            //拷贝指定目录的资源文件至新目录下
            FileCopyUtil.moveFile(AppSetup.getAppDir(AppSetup.appCode) + "www" + File.separator + "resource", AppSetup.getAppDir(AppSetup.appCode) + "resource");
            //拷贝配置文件
            FileCopyUtil.moveFile(AppSetup.getAppDir(AppSetup.appCode) + "www" + File.separator + AppSetup.getConfigFileName(), AppSetup.getAppDir(AppSetup.appCode) + AppSetup.getConfigFileName());
            UpdateManager.loadConfig();
            final Message message = handler.obtainMessage(1);
            message.obj = callback;
            handler.sendMessageDelayed(message, 500);
        } catch (Exception e) {
            // A failure after the download is reported like a network error, and the finally block
            // still runs.
            onError(e);
        } finally {
        	manager.updating = false;
            // 调用提示新版本方法
        	manager.notifyIfNewVersion(handler);
        }

    }

  
}
