/*
 * Sends the room-login request on a separate thread: run builds a TsStringData.LOGINROOM packet,
 * adds the player id, the password and the flag, and sends it on the pool's master connection. It
 * then increments the shared request counter and writes it to the log.
 */
package com.example.hitpool.playballnet.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

public class LoginRoomThread extends Thread {

	private String flag;
	private String plyId;
	private String plyPwd;

	public LoginRoomThread(String flag, String plyId, String plyPwd) {
		super();
		this.flag = flag;
		this.plyId = plyId;
		this.plyPwd = plyPwd;
	}

	@Override
	public void run() {
		SendRequest();
	}

	/**
	 * 发送登录房间请求
	 */
	private void SendRequest() {
		Packet pack = new Packet(TsStringData.LOGINROOM);
		// Id and password go in before the flag, which is the reverse of several sibling threads.
		pack.enter(plyId);
		pack.enter(plyPwd);
		pack.enter(flag);
		ConnPool.getInstance().TrsSktConnMaster.Send(pack);
		Mapplication.trsReqCount++;
		TrsLogger.getLogUtil().writeLine(Mapplication.trsReqCount +"AppPlyLoginRoom");
	}

}
