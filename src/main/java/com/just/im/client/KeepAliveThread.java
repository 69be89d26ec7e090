/*
 * Runs the connection loop. While disconnected it connects, registers again with the stored user
 * id and token, and reads the reguser reply. It then starts a ReceiveThread, sets status 1 and
 * tells the listener. While connected, each pass hands at most one queued envelope to the
 * listener. Once the interval has passed it sends a keepalive; if that fails it disconnects and
 * stops the receiver, so the next pass registers again. Connected passes sleep 10 ms.
 */
package com.just.im.client;

import com.just.im.core.ImConfig;
import com.just.im.core.Logger;
import com.just.im.protocol.KeepAliveMessage;
import com.just.im.protocol.MessageEnvelope;
import com.just.im.protocol.RegUserMessage;

/**
 * 维持连接心跳协议保活线程
 * 
 */
public final class KeepAliveThread extends Thread {

	protected Logger logger= Logger.getInstance(this.getClass().getName());
	/**
	 * stopThread clears this flag; the loop checks it once per pass and calls stopThread itself on
	 * exit.
	 */
	volatile boolean running=true;
	public PacketCodec codec =new PacketCodec();
	ReceiveThread receiver = null;
	KeepAliveTask task = null;
    
	private synchronized boolean isRunning() {
        return running;
    }
    
	public final void stopThread(){
		try {
			if(receiver!=null){
				receiver.stopReceiving();
			}
			receiver=null;
			running=false;
			interrupt();
			SocketClient.getInstance().disconnect();
		} catch (Exception e) {
		}
		
	}
	
	@Override
	public final void run() {

		Logger.logDebug();

		long refreshTime=System.currentTimeMillis();

       while(isRunning()){
    	   if(!SocketClient.getInstance().isConnected()){
    		   if(!SocketClient.getInstance().connect()) continue;
    		   RegUserMessage msg=new RegUserMessage();
    		   msg.head.markFlagged();
    		   msg.head.setSpid(ImConfig.ioState.userId);
    		   msg.token=ImConfig.ioState.token;
    		   byte[] content =msg.toJson().getBytes();
    		   // sendFrame returns -1 on failure; the frame is the reguser JSON behind a 4-byte
    		   // length header.
    		   boolean flag = PacketCodec.sendFrame(content) != -1;
    		   if(!flag){
    			   SocketClient.getInstance().disconnect();
    		   }
    		   if(!flag) {continue;}
    		   
    		   RegUserMessage reply=new RegUserMessage();
    		   // The reply is read on this thread before the receiver starts, so ReceiveThread
    		   // cannot consume it. On a bad or non-reguser reply, registerUser has already
    		   // disconnected and the loop tries again.
    		   if(!codec.registerUser(reply)){continue;}
    		   

    			   receiver= new ReceiveThread();
    			   receiver.startReceiving();
    			   ImConfig.ioState.setStatus(1);

    		   if(ImService.getInstance().listener==null) continue;
    		   
    		   MessageEnvelope evn=new MessageEnvelope(reply);
    		   // Status 2 marks this as the registration result; notifications from ReceiveThread
    		   // carry 4.
    		   evn.result.status=2;

    		   ImService.getInstance().listener.onMessage(evn);

    		   continue;
    	   }
    	   
    	   MessageEnvelope evn=ResponseQueue.getInstance().dequeue();
    	   if(evn!=null){
    		    if(ImService.getInstance().listener!=null){
    		    	ImService.getInstance().listener.onMessage(evn);
    		    }
    	   }
    	   
    	   
    	   long nowTime=System.currentTimeMillis();
    	   // Counts whole seconds, so 45999 ms since the last keepalive gives 45, which is
    	   // compared against keepAliveInterval.
    	   long timeSpan=(nowTime-refreshTime)/1000; 
    	   if(timeSpan<ImConfig.serverSettings.keepAliveInterval){
    		   try {Thread.sleep(10); } catch (InterruptedException e) {}   
    		   continue;
    	   }
    	   
    	   // refreshTime resets before the send, whether or not the send succeeds.
    	   refreshTime=nowTime;
    	   
    	   KeepAliveMessage keepalive = new KeepAliveMessage();
    	   keepalive.head.setSpid(ImConfig.ioState.userId);
    	   boolean flag = false;
    	   if(SocketClient.getInstance().isConnected()){
    		   flag = PacketCodec.sendString(keepalive.toJson()) != -1;
    		   if(!flag){
    			   SocketClient.getInstance().disconnect();
    		   }
    	   }
    	   if(!flag) {
    		   SocketClient.getInstance().disconnect();
    		   if(receiver!=null){
    			   this.receiver.stopReceiving();
    			   this.receiver=null;
    		   }

    		   continue;
    	   }

    	   try {Thread.sleep(10); } catch (InterruptedException e) {}
       }
       Logger.logDebug();

       this.stopThread();
    }


}
