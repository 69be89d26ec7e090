/*
 * Holds the one TCP connection the client uses, with a 15-second read timeout, and reports
 * connect, send, receive and close outcomes to ImService's listener through a shared Result.
 * setServer must precede connect, and connect closes any existing socket first. send and
 * isConnected are synchronized; connect, receive and disconnect are not.
 */
package com.just.im.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import com.just.im.core.ImConfig;
import com.just.im.core.Loggable;
import com.just.im.core.Logger;
import com.just.im.core.Result;

public final class SocketClient extends Loggable {
	
	private static SocketClient instance = new SocketClient();
	
	public static SocketClient getInstance() {
		return instance;
	}
	
	/**
	 * One Result is reused for every callback, so listeners see the same object with changed
	 * fields each time.
	 */
	private Result status = null;
	
	protected String host = "";
	protected int port = 0;
	protected int timeout = 30000;
	protected Socket socket = null;
	protected OutputStream outputStream = null;
	protected InputStream inputStream = null;
	protected boolean connected = false;
	
	public SocketClient() {
		this.status = new Result();
	}
	
	
	/**
	 * Returns the byte count written, or -1 when there is no socket or stream or the write fails.
	 * A failure also disconnects and reports code 2.
	 */
	public final synchronized int send(byte[] data) {
		int r = -1;
		if(this.socket != null) {
			if(this.outputStream != null) {
				try {
					this.outputStream.write(data);
					this.outputStream.flush();
					r = data.length;
				}catch(Exception e) {
					
					// A successful close nulls the socket, so later sends return -1 until connect
					// runs again.
					this.disconnect();
					
					new StringBuilder("发送数据包错误，原因：").append(e.getMessage());
					Logger.logError();
					this.status.setResult(0, e.getMessage());
					if(ImService.getInstance().listener != null) {
						ImService.getInstance().listener.onResult(2, status);
					}
				}
			}
		}
		return r;
	}
	
	/**
	 * 接收数据
	 * @param data
	 * @param len
	 * @return -1出错,0超时,>0正常
	 */
	public final int receive(byte[] data, int len) {
	    int r = -1; // if error
		if(this.socket != null) { 
			if(this.inputStream != null) { 
				try{
					// read returns -1 at end of stream, which callers see as the error value.
					r = this.inputStream.read(data, 0, len); 
				}catch(SocketTimeoutException e) {
					this.status.setResult(0, e.getMessage());
					if(ImService.getInstance().listener != null) {
						ImService.getInstance().listener.onResult(2, status);
					}
					Logger.logError();
					// A timeout after the 15-second SoTimeout yields 0 rather than -1, separating
					// idle waits from errors, though it is still reported with code 2.
					r = 0;
				}catch(Exception e) {
					
					this.status.setResult(0, e.getMessage());
					if(ImService.getInstance().listener != null) {
						ImService.getInstance().listener.onResult(2, status);
					}
					new StringBuilder("接收数据包错误:").append(e.getMessage());
					Logger.logError();
				}
			}
		} 
		return r;
	}
	
	public final void setServer(String host, int port, int timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}
		
	/**
	 * Returns false on any exception. Both success and failure report code 0, so listeners must
	 * read the result to tell them apart.
	 */
	public final boolean connect() {
		boolean r = true;
		new StringBuilder("连接服务器").append(this.host).append(":").append(this.port);
		Logger.logDebug();
		if(this.socket != null) {
			this.disconnect();
		}
		try{
			InetSocketAddress remote = new InetSocketAddress(this.host, this.port);
			this.socket = new Socket();
			this.socket.connect(remote, this.timeout);			
			// Reads then block at most 15 seconds before receive returns 0.
			this.socket.setSoTimeout(15000);
			
			this.outputStream = this.socket.getOutputStream();
			this.inputStream = this.socket.getInputStream();
			
			this.connected = true;
			
			this.status.setResult(1, "连接成功");
			if(ImService.getInstance().listener != null) {
				ImService.getInstance().listener.onResult(0, status);
			}
			
		}catch(UnknownHostException e) {
			 
			e.getMessage();
			Logger.logError();
			
			this.connected = false;
			
			this.status.setResult(0, "连接服务器" + this.host + ":" + this.port + "失败");
			if(ImService.getInstance().listener != null) {
				ImService.getInstance().listener.onResult(0, status);
			}
			r = false;				
		
		}catch(IOException e) {
			
			this.status.setResult(0, "连接服务器" + this.host + ":" + this.port + "失败");
			
			this.connected = false;
			
			if(ImService.getInstance().listener != null) {
				ImService.getInstance().listener.onResult(0, status);
			}
			new StringBuilder("连接服务器错误:").append(e.getMessage());
			Logger.logError();
			r = false;
			
		}catch(Exception e) {
			this.status.setResult(0, "连接服务器" + this.host + ":" + this.port + "失败");
			
			this.connected = false;
			
			if(ImService.getInstance().listener != null) {
				ImService.getInstance().listener.onResult(0, status);
			}
			
			new StringBuilder("连接服务器错误:").append(e.getMessage());
			Logger.logError();
			r = false;
		}
		return r;
	}
	
	public final boolean disconnect() {
		boolean r = false;
		if(this.socket != null) {
			try{
				this.socket.close();
				this.connected = false;
				
				// Closing also drops the logged-in IO state that dialout checks.
				ImConfig.ioState.setStatus(0);
				
				this.socket = null;
				
				
			}catch(Exception e){
				this.status.setResult(0, e.getMessage());
				if(ImService.getInstance().listener != null) {
					ImService.getInstance().listener.onResult(1, status);
				}
				// If close throws, socket stays non-null, connected is unchanged and false is
				// returned.
				return r;
			}
		}
		// Also reached when there is no socket, so a second close still reports success.
		this.status.setResult(1, "连接已关闭");	
		if(ImService.getInstance().listener != null) {
			ImService.getInstance().listener.onResult(1, status);
		}
				
		r = true;
		return r;
	}
	
	/**
	 * 获取socket连接状态
	 */
	public final synchronized boolean isConnected() {
		return this.connected;
	}
	
}
