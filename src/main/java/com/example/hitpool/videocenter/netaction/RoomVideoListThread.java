/*
 * Sends a GetRoomVideoList request for the given contract ID over the master socket connection on
 * a background thread; no reply is handled here. Unlike GetLocalVideo, it neither counts nor logs
 * the request.
 */
package com.example.hitpool.videocenter.netaction;

import com.example.hitpool.playballnet.net.ConnPool;
import com.example.hitpool.playballnet.net.Packet;
import com.example.hitpool.playballnet.net.TsStringData;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomVideoListThread extends Thread {
	String rankFlag;

	public RoomVideoListThread( String rankFlag) {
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
			String json = "";
			try {
				jsonObj.put("Method", "GetRoomVideoList");
				jsonObj.put("Logic", "VShow");
				JSONObject paraJ = new JSONObject();
				paraJ.put("Platfrom", "0");
				// Asks for one page of up to 1000 entries, so larger lists are cut off at the
				// first page.
				paraJ.put("PageIndex", 1);
				paraJ.put("PageSize", 1000);
				paraJ.put("contractId",rankFlag);
				jsonObj.put("DataBody", paraJ);
				json = jsonObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pack.enter(json);
			// Send is inside the try, so a failure is only printed and the thread then ends.
			ConnPool.getInstance().TrsSktConnMaster.Send(pack);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
