/*
 * Frames socket traffic as a 4-byte little-endian body length followed by the body bytes.
 * readPacket reads one frame and returns 1 when it is complete, 0 when too little arrived, and -1
 * on a socket error or a length with the top bit set. sendFrame builds the header and sends.
 * registerUser reads and checks a registration reply, disconnecting on any failure.
 */
package com.just.im.client;

import com.just.im.core.Loggable;
import com.just.im.core.Logger;
import com.just.im.protocol.Packet;
import com.just.im.protocol.RegUserMessage;
import com.just.push.util.ByteUtil;

public final class PacketCodec extends  Loggable {
	
	public synchronized  int  readPacket(Packet pack){
		int result=-1;
		//读取包帧
		byte[] frameHeader=new byte[Packet.frameHeaderLength];
		//读取包头
		int size=SocketClient.getInstance().receive(frameHeader, Packet.frameHeaderLength);
		if(size>0){
			size=receiveRest(frameHeader, size);
		}
		if(size>=0){
			// A first read of 0 bytes skips receiveRest and returns 0, which callers treat as a
			// signal to try again.
			if(size!= Packet.frameHeaderLength){result=0;return result;}
			pack.length=size;
		}else{
			return result;
		}
		
		//读取包主体

		//主体字节长度计算，frameHeader[3]&0x7F修正为正数后算
		int bodyLength = frameHeader[0]&0xFF;
		bodyLength +=(frameHeader[1]&0xFF)<<8;
		bodyLength +=(frameHeader[2]&0xFF)<<16;
		// Example: header bytes 05 01 00 00 give 5 + (1 << 8) = 261 body bytes. If byte 3 has its
		// top bit set, adding Integer.MIN_VALUE makes the length negative, and the frame is
		// rejected with -1 below.
		bodyLength +=((frameHeader[3]&0x7F)&0xFF)<<24;
		if(frameHeader[3]<0){
		    bodyLength = bodyLength+Integer.MIN_VALUE;  
		}
		if(bodyLength<0){
			return result;
		}
		
		byte[] body=new byte[bodyLength];
		
		size=receiveRest(body, SocketClient.getInstance().receive(body,bodyLength));
		if(size>=0){
			if(size!=bodyLength){result=0;return result;}
			// Decoded with the platform default charset, the same one sendString uses to encode.
			pack.body=new String(body);
			Logger.logDebug();
			result=1;
		}else{
			return result;
		}
		
		return result;
	}
	
	/**
	 * Reads on until data is full when a read returned only its first size bytes; -1 on an error.
	 */
	private static int receiveRest(byte[] data, int size) {
		while(size>=0 && size<data.length){
			byte[] part=new byte[data.length-size];
			int read=SocketClient.getInstance().receive(part, part.length);
			if(read<0){return read;}
			System.arraycopy(part, 0, data, size, read);
			size+=read;
		}
		return size;
	}

	/**
	 * 发送字符串消息(生成报文包体)
	 * @param body
	 */
	public final static int  sendString(String body) {
		Logger.logDebug();
		return sendFrame(body.getBytes());
	}
	

	
	/**
	 * 按4字节小端长度包头拼接包并发送
	 * @param body
	 */
	static int  sendFrame(byte[] body) {
		// Example: a 300-byte body gives header bytes 2C 01 00 00.
		int size = body.length;
		byte[] data = new byte[Packet.frameHeaderLength + size];
		ByteUtil.writeByte(data, 0,(size & 0xFF));
		ByteUtil.writeByte(data, 1, (size & 0xFF00) >> 8);
		ByteUtil.writeByte(data, 2, (size & 0xFF0000) >> 16);
		ByteUtil.writeByte(data, 3, (size & 0xFF000000) >> 24);
		
		//自Packet.frameHeaderLength位置循环追加消息内容
		int i=0;
		int pos=Packet.frameHeaderLength;
		while(i < body.length){
			data[pos]=body[i];
			i++;
			pos++;
		}
		
		return SocketClient.getInstance().send(data);
	}
	
    public boolean registerUser( RegUserMessage reply){
		boolean result = true;
		Packet pack =new Packet();
		int pr = this.readPacket(pack);
		// Each failure path disconnects the socket before returning false; the caller then just
		// continues its loop.
		if(pr != 1){
			result=false;
			SocketClient.getInstance().disconnect();
			return result;
		}
		if(!reply.parse(pack.body)){
			result=false;
			SocketClient.getInstance().disconnect();
			return result;
		}
		if(!"reguser".equals(reply.head.getCmd())){
			result=false;
			SocketClient.getInstance().disconnect();
			return result;
		}
		else{return result;}
	}
	public PacketCodec() {}
}
