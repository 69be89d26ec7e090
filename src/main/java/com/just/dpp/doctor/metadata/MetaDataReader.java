/*
 * Reads a string value from the application's manifest meta-data. It returns null when the context
 * is null, the package info cannot be found, there is no meta-data bundle, or the key is absent.
 */
package com.just.dpp.doctor.metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 
 * 读取程序配置的常量
 * 
 */
public final class MetaDataReader {

    /**
     * 读取程序清单文件的META变量定义
     * 
     * @param context 程序上下文
     * @param value META变量
     * @return 其值
     */
    public static String readMetaData(Context context, String value) {
        String string = null;
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                Bundle metaData = null;
                if (null != ai) {
                    metaData = ai.metaData;
                }
                if (null != metaData) {
                    // Bundle.getString also yields null when the value is stored as another type,
                    // such as a purely numeric meta-data value.
                    string = metaData.getString(value);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // 未找到包信息时返回null
            }
        }
        return string;
    }
}
