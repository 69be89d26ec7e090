package com.just.push.config;

/**
 * Times are in milliseconds: 30 * 1000 is 30 seconds for connect and 15 * 1000 is 15 seconds for
 * reads.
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
	 * 服务器读取数据时间(默认:15秒)
	 */
	public int readTimeout = 15 * 1000;
}
