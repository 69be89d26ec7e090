/*
 * Holds process-wide static settings and connection state. loadConfig reads the server host, port,
 * timeout, keep-alive interval and service number from manifest meta-data, then passes host, port
 * and timeout to SocketClient.
 */
package com.just.im.core;

import android.content.Context;

import com.just.im.client.SocketClient;
import com.just.push.config.ServerConfig;
import com.just.push.config.StatusInfo;
import com.just.push.util.ManifestMetaData;

/**
 * IM服务配置,从Manifest的meta-data中读取
 */
public final class ImConfig {

	public static boolean debugEnabled = true;   //调试模式开关
	public static String serviceNumber = "";     //服务代码
	/**
	 * Shared with ImService.reguser and KeepAliveThread; it carries the registered user's id and
	 * token, and the status that blocks a second registration.
	 */
	public static StatusInfo ioState = new StatusInfo();  //连接状态信息

	public static ServerConfig serverSettings =new ServerConfig();    //ServerConfig 实体
	private static ImConfig instance = new ImConfig();   //ImConfig 实例
	private Context context=null;                        //上下文

	public static ImConfig getInstance(){
		return instance;
	}
	
	/**
	 * 加载IM配置
	 * @param appContext
	 * @return
	 */
	public static Result loadConfig(Context appContext){
		Result result=new Result();
		serverSettings.host=	 (String)ManifestMetaData.getMetaData(appContext,"IM_SERVER", "");
		serverSettings.port=		 (Integer)ManifestMetaData.getMetaData(appContext,"IM_PORT", 0);
		serverSettings.connectTimeout=    (Integer)ManifestMetaData.getMetaData(appContext,"IM_TIMEOUT", 30*1000);
		serverSettings.keepAliveInterval = 	 (Integer) ManifestMetaData.getMetaData(appContext,"IM_KEEPLIVE_INTERVAL", 30*1000);
		serviceNumber =				 String.valueOf(ManifestMetaData.getMetaData(appContext,"SERVICE_NUMBER", "400980"));
		if(serverSettings.host==null || serverSettings.host.length()<=0){
			result.setResult(0, "未配置IM服务器地址");
		}
		// Failed checks don't stop loading, and the later check wins. An empty host with port 80
		// returns code 0 with the port message, and SocketClient still receives both values.
		if(serverSettings.port<1024){
			result.setResult(0, "IM服务器端口不能小于1024");
		}
		SocketClient.getInstance().setServer(serverSettings.host, serverSettings.port,serverSettings.connectTimeout);
		return result;
	}

}
