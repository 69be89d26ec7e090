/*
 * Reads frames on its own thread until stopped and parses each head. It wraps dialout, invite and
 * routeerr messages in envelopes with status 4 and puts them on ResponseQueue, from which
 * KeepAliveThread delivers them to the listener. Other commands and unparsable heads are skipped.
 */
package com.just.im.client;

import com.just.im.core.Logger;
import com.just.im.protocol.DialoutMessage;
import com.just.im.protocol.InviteMessage;
import com.just.im.protocol.MessageEnvelope;
import com.just.im.protocol.Packet;
import com.just.im.protocol.ProtocolMessage;
import com.just.im.protocol.RouteErrMessage;

/**
 * 实时接收线程
 *
 *
 */
public final class ReceiveThread extends Thread {

	protected Logger logger = Logger.getInstance(getClass().getName());
	private boolean running =true;
	public PacketCodec codec = new PacketCodec();

	public final void startReceiving(){
		running =true;
		this.start();
	}
	public final void stopReceiving(){
		try {
			running =false;
			interrupt();
			SocketClient.getInstance().disconnect();
		} catch (Exception e) {}
	}

	@Override
	public final void run() {
		Logger.logDebug();

		while(running){
			Packet pack =new Packet();
			int pr = codec.readPacket(pack);
			// A result of -1 means a socket error; stopReceiving clears running, so this continue
			// ends the loop.
			if(pr == -1){
				this.stopReceiving();
				continue;
			}
			// A result of 0 means an empty or short read; the next pass tries again.
			if(pr == 0){continue;}
			String msg=new String(pack.body);
			ProtocolMessage proto=new ProtocolMessage(msg);
			MessageEnvelope evn=new MessageEnvelope(null);
			// MessageTypeNames renders 4 as NOTIFY; KeepAliveThread uses 2 for its registration
			// result.
			evn.result.status=4;
			if(!proto.parseJson()){
				Logger.logError();
				continue;
			}

			if("dialout".equals(proto.getCmd())){
				DialoutMessage dialmsg =new DialoutMessage();
				dialmsg.head=proto;
				// The typed message reuses the head validated above and takes its params from the
				// same JSON, so parse is not called here.
				dialmsg.params.root = dialmsg.head.getJson();
				dialmsg.params.parseParams();

				if(evn.message !=null && evn.message.head.getReplyFlag() == 2){
					evn.result.code=0;
				}

				evn.message = dialmsg;
				ResponseQueue.getInstance().enqueue(evn);
			}else if("invite".equals(proto.getCmd())){
				InviteMessage invitemsg =new InviteMessage();
				invitemsg.head=proto;
				invitemsg.params.root = invitemsg.head.getJson();
				invitemsg.params.parseParams();
				evn.message = invitemsg;
				ResponseQueue.getInstance().enqueue(evn);
			}else if("routeerr".equals(proto.getCmd())){
				RouteErrMessage routeerrmsg=new RouteErrMessage();
				routeerrmsg.head=proto;
				// parseParams is not called for routeerr, so its params stay the empty object
				// MessageParams starts with.
				routeerrmsg.params.root = routeerrmsg.head.getJson();
				evn.message = routeerrmsg;
				ResponseQueue.getInstance().enqueue(evn);
			}else{
				new StringBuilder("业务指令非法:").append(proto.getCmd());
				Logger.logInfo();
				continue;
			}
		}
		Logger.logDebug();
	}

}
