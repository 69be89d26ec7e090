package com.just.dpp.doctor.app;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.just.dpp.doctor.plugins.hisim.HisIMEventHandler;
import com.just.im.client.ImService;
import com.just.im.listener.ImCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.a.i;
import org.apache.a.j;
import org.apache.a.k;
import org.apache.a.m;
import org.apache.a.q;

/**
 * 应用构造分析 这里包含了应用的基本构造函数。
 * 
 */
@SuppressLint("SimpleDateFormat")
public class HApplication extends android.app.Application {
	public static ImCallback hisimPlugin = null;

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
        instance = this;
        super.onCreate();
        // 保存信息
        UpdateManager.init(this);

		ImService.getInstance();
		ImService.initConfig(this);

        // 初始化对话插件
		hisimPlugin = new HisIMEventHandler();
        hisimPlugin.onInit(this);
		ImService.getInstance().setListener(hisimPlugin);

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        b.a.a.a.a.b_2 config = new b.a.a.a.a.b_2();
        config.d = Environment.getExternalStorageDirectory().toString()
                + File.separator + "JustLog/ys_app/" + sf.format(new Date()) + ".log";
        config.a = i.h;
        i apacheLevel = i.h;
        k.a("org.apache").a(apacheLevel);
        config.i_2 = true;
        config.b = "%d %-5p [%c{2}]-[%L] %m%n";
        config.f = 10485760L;
        config.g = true;

        // 按配置初始化日志系统
        k rootLogger = k.e();
        if (config.j) {
            j.a().d();
        }
        org.apache.a.b.h.a(config.k);
        if (config.i_2) {
            k fileLogger = k.e();
            m fileLayout = new m(config.b);
            q fileAppender;
            try {
                fileAppender = new q(fileLayout, config.d);
            } catch (IOException e) {
                throw new RuntimeException("Exception configuring log system", e);
            }
            fileAppender.a(config.e);
            fileAppender.a(config.f);
            fileAppender.a(config.g);
            fileLogger.a(fileAppender);
        }
        if (config.h) {
            k logCatLogger = k.e();
            m logCatLayout = new m(config.c);
            logCatLogger.a(new b.a.a.a.a.a_2(logCatLayout));
        }
        rootLogger.a(config.a);
    }

}
