/*
 * Reads one value from the application's manifest meta-data and falls back to a default supplied
 * by the caller.
 */
package com.just.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ManifestMetaData {
	
	private static String configName = "push_config";
	
	private static ManifestMetaData instance = null;
		
	/** Android Mainfest.xml 元数据读取

	    参数: 
	      context          : android上下文(Activity/Service等)
	      meta             : meta段标签
	      defaultValue     : 默认值
		返回值: 
	      meta 对应的值, 不存在时返回defaultValue,
	      读取失败且defaultValue为null时返回""
	*/
	public static Object getMetaData(Context context, String meta, Object defaultValue) {
		
		// Any failure lands in the catch, including a null metaData bundle when the manifest has
		// none; a value that is found always wins.
		try {
		
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo( context.getPackageName(), 
		    		PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;			
			Object value = bundle.get(meta);
			if(value != null) { 
				defaultValue = value;
			}
			
		}catch(Exception e) {
			// Only a failed lookup turns a null default into ""; a missing key with a null default
			// returns null.
			if(defaultValue == null) { 
				defaultValue = "";
			}
		}
		return defaultValue;		
	}
}
