/*
 * Sends a GetLocalVideo request, tagged with the given contract ID, over the shared master socket
 * connection on its own thread; no reply is read here. The JSON holds Method and Logic plus a
 * DataBody object, goes into a JSON-mode Packet, and after sending, the global request counter is
 * increased and written to the transport log.
 */
package com.example.hitpool.videocenter.netaction;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;
import com.example.hitpool.utils.TrsLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求本地视频信息
 * 
 */
public class PlayBackVideoThread extends Thread {
	String rankFlag;

	public PlayBackVideoThread( String rankFlag) {
		this.rankFlag = rankFlag;
	}

	@Override
	public void run() {
		sendRequest();
	}

	private void sendRequest() {
		Packet pack = new Packet(TsStringData.JSONMODE);
		try {
			JSONObject jsonObj = new JSONObject();
			// If a JSONException occurs, the packet is filled with this empty string and still
			// sent.
			String json = "";
			try {
				jsonObj.put("Method", "GetLocalVideo");
				jsonObj.put("Logic", "VShow");
				JSONObject paraJ = new JSONObject();
				paraJ.put("Platfrom", "0");
				paraJ.put("contractId",rankFlag);
				jsonObj.put("DataBody", paraJ);
				json = jsonObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pack.enter(json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sending sits outside the try, so an exception from Send propagates out of run and ends
		// the thread.
		ConnPool.getInstance().TrsSktConnMaster.Send(pack);
		Mapplication.trsReqCount++;
		TrsLogger.getLogUtil().writeLine(
				Mapplication.trsReqCount + "JSONMODE" + "GetLocalVideo");
	}
}
