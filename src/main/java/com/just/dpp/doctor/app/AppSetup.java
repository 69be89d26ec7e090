/*
 * Sets up the on-disk layout of a hybrid web app and builds paths into it. init must run first: it
 * reads the app code from the manifest and picks baseDir, using external storage when it is
 * mounted and the internal files directory otherwise. It then refreshes the bundled Cordova
 * scripts when the installed version name changes and copies any missing ones from assets. The
 * path helpers all concatenate onto baseDir, so before init their results start with the text
 * "null".
 */
package com.just.dpp.doctor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.just.dpp.doctor.metadata.MetaDataReader;
import com.just.dpp.doctor.ui.util.DipConverter;
import com.just.dpp.doctor.ui.util.FileCopyUtil;

import java.io.File;

/**
 * 应用配置类。 处理应用相关配置信息。
 */
public final class AppSetup {
    
    /**
     * 访问远程资源是否有缓存功能
     */
    public static boolean cacheEnabled = true;

    /**
     * 本地资源访问限制
     */
    public static boolean localEnabled = true;

    /**
     * 访问网络资源的白名单
     */
    public static boolean remoteEnabled = true;

    /**
     * 是否自动更新
     */
    public static boolean autoUpdate = true;

    /**
     * 系统根目录
     */
    private static String baseDir;

    /**
     * 应用码，从程序清单的META变量APP_CODE读取
     */
    public static String appCode;

    /**
     * 获取应用路径
     * 
     * @param appCode 应用码
     * @return 应用目录地址
     */
    public static String getAppDir(String appCode) {
        // Always ends with a separator, so callers append names directly; e.g. baseDir "/sdcard"
        // and code "A1" give "/sdcard/JUST/hybrid_app/A1/".
        return baseDir + File.separator + "JUST" + File.separator + "hybrid_app" + File.separator + appCode
                + File.separator;
    }

    public static void init(Context context) {
		// Reads through the application singleton rather than the context argument, so
		// HApplication.getInstance must already be set.
		appCode = MetaDataReader.readMetaData(
		        HApplication.getInstance().getApplicationContext(), "APP_CODE");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            baseDir = context.getFilesDir().getAbsolutePath();
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty stored value means first run: the current version name is recorded and nothing
        // is deleted.
        if (settings.getString("js_version", "").equals("")) {
            settings.edit().putString("js_version", DipConverter.getVersionName(context)).apply();
        } else {
            String version = DipConverter.getVersionName(context);
            if (!TextUtils.isEmpty(settings.getString("js_version", ""))) {
                // On a version change the two top-level Cordova scripts are deleted so that the
                // existence checks below copy fresh ones from assets; the new version is then
                // stored.
                if (!settings.getString("js_version", "").equals(version)) {
                    File delJS = new File(getAppDir(appCode) + "www" + File.separator + "cordova.js");
                    // js版本更新，删除同级的js文件，并进行拷贝更新
                    if (delJS.exists())
                        delJS.delete();
                    File delJsPlugin = new File(getAppDir(appCode) + "www" + File.separator + "cordova_plugins.js");
                    if (delJsPlugin.exists())
                        delJsPlugin.delete();
                    File delFile = new File(getAppDir(appCode) + "www" + File.separator + "cordova.js");
                    if (delFile.exists())
                        delFile.delete();
                    File delPlugins = new File(getAppDir(appCode) + "www" + File.separator + "cordova_plugins.js");
                    if (delPlugins.exists())
                        delPlugins.delete();
                    settings.edit().putString("js_version", version).apply();
                }
            }

        }

        // 创建对于资源目录
        FileCopyUtil.ensureDir(baseDir, "JUST");
        FileCopyUtil.ensureDir(baseDir + File.separator + "JUST", "hybrid_app");
        FileCopyUtil.ensureDir(baseDir + File.separator + "JUST" + File.separator + "hybrid_app", "download_tmp");
        FileCopyUtil.ensureDir(baseDir + File.separator + "JUST" + File.separator + "hybrid_app", appCode);

        FileCopyUtil.ensureDir(getAppDir(appCode), "www");
        
        // The asset directories are copied whenever the matching script file is missing. This
        // check must stay ahead of the file copies below, which would otherwise make the file
        // exist and skip the directory copy.
        File js = new File(getAppDir(appCode) + "www" + File.separator + "cordova.js");
        if (!js.exists()) {
         // 初始化时将cordova相关资源拷贝到对应目录
            FileCopyUtil.copyAssetDir(context, "www" + File.separator + "cordova-js-src", getAppDir(appCode) + "www"
                    + File.separator + "cordova-js-src");
        }
        File plugins = new File(getAppDir(appCode) + "www" + File.separator + "cordova_plugins.js");
        if (!plugins.exists()) {
            FileCopyUtil.copyAssetDir(context, "www" + File.separator + "plugins", getAppDir(appCode) + "www" + File.separator
                    + "plugins");
        }
        if (!new File(getAppDir(appCode) + "www" + File.separator + "cordova.js").exists()) {
            FileCopyUtil.copyAsset(context, getAppDir(appCode) + "www" + File.separator + "cordova.js", "www" + File.separator
                    + "cordova.js");
        }
        if (!new File(getAppDir(appCode) + "www" + File.separator + "cordova_plugins.js").exists()) {
            FileCopyUtil.copyAsset(context, getAppDir(appCode) + "www" + File.separator + "cordova_plugins.js", "www"
                    + File.separator + "cordova_plugins.js");
        }

    }

    public static String getDownloadTmpDir() {
        return baseDir + File.separator + "JUST" + File.separator + "hybrid_app" + File.separator + "download_tmp";
    }

    /**
     * True only when config.json exists in the app directory; UpdateManager.loadConfig and
     * InitThread use this to tell whether a package was ever unpacked.
     */
    public static boolean hasConfig(String appCode) {
        String configFile = getConfigPath(appCode);
        File cf = new File(configFile);
        return cf.exists();
    }

    /**
     * 获取程序配置的文件名
     * 
     * @return 配置文件名称
     */
    public static String getConfigFileName() {
        return "config.json";
    }

    /**
     * 获取程序配置的路径
     * 
     * @param appCode 应用id
     * @return 应用配置文件路径
     */
    public static String getConfigPath(String appCode) {
        // Uses the same file name as getConfigFileName, joined onto the app directory's trailing
        // separator.
        return new StringBuffer().append(getAppDir(appCode)).append("config.json").toString();
    }

    public static String getIndexUrl(String appCode) {
		UpdateManager.getInstance();
		String defaultPage = UpdateManager.getAppInfo().startPage;
        if (!defaultPage.startsWith("http")) {
            return new StringBuffer().append("file:///").append(getAppDir(appCode)).append("www/app/")
                    .append(defaultPage).toString();

        } else {
            return defaultPage;
        }

    }

}
