package com.just.push.config;

/**
 * connectTimeout is in milliseconds: 30 * 1000 is 30 seconds. keepAliveInterval is in seconds, as
 * the heartbeat thread compares it with the seconds since its last heartbeat.
 */
public final class ServerConfig {	
	
	/**
	 * 注册服务器地址
	 */
	public String host;

	/**
	 * 注册服务器端口
	 */
	public int port;
	
	/**
	 * 连接服务器超时时间(默认:30秒)
	 */
	public int connectTimeout = 30 * 1000;
	
	/**
	 * 心跳间隔(秒)，清单的IM_KEEPLIVE_INTERVAL
	 */
	public int keepAliveInterval = 15 * 1000;
}
