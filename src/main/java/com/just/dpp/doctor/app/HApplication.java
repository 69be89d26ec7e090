/*
 * Application entry point that runs startup in a fixed order. It publishes itself as the singleton
 * and runs UpdateManager.init, which sets up storage paths and Cordova assets. It then configures
 * the IM service with a HisIMEventHandler as its listener, and finally sets log4j to write to a
 * dated file under external storage.
 */
package com.just.dpp.doctor.app;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.just.dpp.doctor.plugins.hisim.HisIMEventHandler;
import com.just.im.client.ImService;
import com.just.im.listener.ImCallback;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Level;

/**
 * 应用构造分析 这里包含了应用的基本构造函数。
 * 
 */
@SuppressLint("SimpleDateFormat")
public class HApplication extends android.app.Application {
	public static ImCallback imEventHandler = null;

    /* 应用实例 */
    private static HApplication instance = null;

    /**
     * 返回HApplication实例
     * 
     * @return HApplication
     */
    public static synchronized HApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Must come before UpdateManager.init, because AppSetup.init reads the context through
        // getInstance and would otherwise get null.
        instance = this;
        super.onCreate();
        // 保存信息
        UpdateManager.init(this);

		ImService.getInstance();
		ImService.initConfig(this);

        // 初始化对话插件
		imEventHandler = new HisIMEventHandler();
        imEventHandler.onInit(this);
		ImService.getInstance().setListener(imEventHandler);

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        LogConfigurator config = new LogConfigurator();
        // The file name carries the current day in yyyy-MM-dd form, so each day starts a new log
        // file.
        config.setFileName(Environment.getExternalStorageDirectory().toString()
                + File.separator + "JustLog/ys_app/" + sf.format(new Date()) + ".log");
        config.setRootLevel(Level.DEBUG);
        config.setLevel("org.apache", Level.DEBUG);
        config.setUseFileAppender(true);
        config.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
        // 10485760 bytes is 10 × 1024 × 1024, i.e. 10 MiB per log file.
        config.setMaxFileSize(10485760L);
        config.setImmediateFlush(true);

        // 按配置初始化日志系统
        config.configure();
    }

}
