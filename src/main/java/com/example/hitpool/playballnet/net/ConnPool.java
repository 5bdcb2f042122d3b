/*
 * Decodes binary packets from one master socket connection and turns each known message type into
 * an app-local broadcast Intent. OnDataRecive switches on the packet type, reads the fields in
 * wire order, and puts them into extras. Most replies then pass through doNetRequest, which drops
 * a repeat of the same action with the same rankNum. Messages of type JSONMODE carry a JSON string
 * whose "Method" field picks the handler. OnConnected broadcasts the connect result, and
 * OnDisConnected logs the loss and reopens the same socket to TsStringData.URL and PORT.
 */
package com.example.hitpool.playballnet.net;

import android.content.Intent;
import android.text.TextUtils;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.bean.AllPlayerInfoBean;
import com.example.hitpool.playballnet.bean.DiskResultBean;
import com.example.hitpool.playballnet.bean.LoginTableBean;
import com.example.hitpool.playballnet.bean.PlayerInfo;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.LogUtil;
import com.example.hitpool.utils.TrsLogger;
import com.example.hitpool.videocenter.bean.GameVideoBean;
import com.example.hitpool.videocenter.bean.GameVideoListBean;
import com.example.hitpool.videocenter.bean.GameVideoVisibility;
import com.example.hitpool.videocenter.bean.GridItemBean;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * Registered as the callback of its own TrsSktConnMaster, so connect, data and disconnect events
 * for that socket all arrive here.
 */
public class ConnPool implements SocketConn.ISktConnCallback {

	/**
	 * Returns the one instance held by GetSingleton, which the JVM creates when that holder class
	 * is first initialised, which happens on the first call.
	 */
	public static ConnPool getInstance() {
		return GetSingleton.mConnPool;
	}

	private static int reLoginTimes = 1;
	String newURL;
	String TAG = "ConnPool";
	/**
	 * Field initialisers run before the constructor body, so TrsSktConnMaster already exists when
	 * the callback is registered, even though it is declared below.
	 */
	private ConnPool() {
		TrsSktConnMaster.SetSktConnCallback(this);
	}

	/**
	 * The only connection this class handles; OnDataRecive and OnDisConnected compare the incoming
	 * SocketConn against it by reference.
	 */
	public SocketConn TrsSktConnMaster = new SocketConn("TrsSktConnMaster");

	/**
	 * Wraps the connect result in a NetSocketInfo of type Connect and broadcasts it under the
	 * "netinfo" extra, bypassing the rankNum de-duplication in doNetRequest.
	 */
	@Override
	public void OnConnected(SocketConn sc,
			SocketConn.ConnectRes Res) {

		Intent intent = new Intent();
		intent.setAction("com.example.net.trssocket.info");
		System.out
				.println("xuan trs send String4Broadcast.TRSNETSOCKETINFO");

		com.example.hitpool.playballnet.net.NetSocketInfo socketInfo;
		socketInfo = new com.example.hitpool.playballnet.net.NetSocketInfo(
				NetSocketInfo.NetInfoType.Connect);
		socketInfo.SetConRes(Res);
		intent.putExtra("netinfo", socketInfo);
		sendToApp(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnDataRecive(SocketConn SktConn, Packet in) {
		int MsgID = in.getType();
		DebugLogUtil.e("zxtest", ":MsgID--"
				+ Integer.toHexString(MsgID));

		try {
			// Packets from any other SocketConn are ignored.
			if (SktConn == TrsSktConnMaster) {
				switch (MsgID) {
				// AppPlyLoginRoom
				case TsStringData.LOGINROOM:
					// A shared running count of handled business replies. It is incremented before
					// logging, so the first logged reply reads 1.
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyLoginRoom");
					// The packet option is the result flag. The body fields after rankNum are
					// present only for flag 0.
					int flag = in.getOption();
					Intent tsIntent = new Intent("com.example.myxingmeng.loginroom");
					tsIntent.putExtra("flag", flag);
					// rankNum is the value doNetRequest compares to spot a duplicate reply for the
					// same action.
					String rankNum = in.decodeString();
					tsIntent.putExtra("rankNum", rankNum);
					if (flag == 0) {
						String basicBox = in.decodeString();
						tsIntent.putExtra("tableNo", basicBox);
						String snatchBall = in.decodeString();
						tsIntent.putExtra("range", snatchBall);
					}

					doNetRequest(tsIntent);

					break;
				// AppPlyPreLuckyBall
				case TsStringData.SERVEYJINFO:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyPreLuckyBall");
					Intent IntentYjTime = new Intent(
							"com.example.myxingmeng.serveryjinfo");
					// The broadcast is sent only when status is 2. For any other status the Intent
					// is built but not delivered.
					int status = in.decodeInt();
					IntentYjTime.putExtra("status", status);
					if (status == 2) {
						// secs is read only to move past it, so that times is taken from the right
						// position.
						int secs = in.decodeInt();
						int times = in.decodeInt();
						IntentYjTime.putExtra("times", times);
						sendToApp(IntentYjTime);
					}
					
					break;
				// AppPlyDoLuckBall
				case TsStringData.REQUESTYJ:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyDoLuckBall");
					int flagyJ = in.getOption();
					Intent IntentYj = new Intent(
							"com.example.myxingmeng.yjresult");
					IntentYj.putExtra("flag", flagyJ);
					// On flag 0 the body holds remaining chances and a result code. A result of 1
					// adds two more strings, the gift name and then the verification code.
					if(flagyJ == 0){
					int leftCh = in.decodeInt();
					IntentYj.putExtra("leftchances", leftCh);

					int rel = in.decodeInt();
					IntentYj.putExtra("rel", rel);

					if (rel == 1) {
						// 礼品名称
						String Sgifts = in.decodeString();
						IntentYj.putExtra("gifts", Sgifts);
						
						// 验证码
						String Scode = in.decodeString();
						IntentYj.putExtra("verifycode", Scode);
					}
				}
					sendToApp(IntentYj);

					break;
				// AppPlyLuckBallOver
				case TsStringData.YJOVER:
			
					//no body
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyLuckBallOver");
					
					Intent IntentYjOver = new Intent("com.example.myxingmeng.yjover");
					sendToApp(IntentYjOver);

					break;
				// AppPlyGetLuckBallInfo
				case TsStringData.QUERYROOMYJ:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyGetLuckBallInfo");
					// For this message the detail fields follow only when the flag is 1, not 0.
					int qRYJ = in.getOption();
					Intent IntentQRYj = new Intent(
							"com.example.myxingmeng.queryroomyjinfo");
					IntentQRYj.putExtra("flag", qRYJ);
					String rankNumQrYj = in.decodeString();
					IntentQRYj.putExtra("rankNum", rankNumQrYj);
					if(qRYJ == 1){
						// 奖品列表
						Map<String, Object> yjMap = new HashMap<String, Object>();
						String items = in.decodeString();
						yjMap.put("awardItems", items);
						
						// 开始日期
						String sBeginDate = in.decodeString();
						yjMap.put("begindate", sBeginDate);

						// 结束日期
						String sEndDate = in.decodeString();
						yjMap.put("enddate", sEndDate);

						// 开始时间
						String sBegintime = in.decodeString();
						yjMap.put("begintime", sBegintime);

						// 结束时间
						String sEndtime = in.decodeString();
						yjMap.put("endtime", sEndtime);

						int  mins = in.decodeInt();
						yjMap.put("mins", mins);
						
						int times = in.decodeInt();
						yjMap.put("times", times);
						
						int iStatus = in.decodeInt();
						yjMap.put("status", iStatus);
						// The status decides the tail: 0, 1 or 2 carry a seconds count, 3 carries
						// an int followed by the next-time string, and any other value carries
						// nothing more.
						if(iStatus == 1 || iStatus == 2 || iStatus == 0){
						int secs = in.decodeInt();
						yjMap.put("secs", secs);
						}else if(iStatus == 3){
							// dayTimes is read to reach nextTimes; only the latter goes into the
							// map.
							int dayTimes = in.decodeInt();
							String nextTimes = in.decodeString();
							yjMap.put("nexttime", nextTimes);
						}
						IntentQRYj.putExtra("YJInfo", (Serializable)yjMap);
					}
					doNetRequest(IntentQRYj);

					break;
				// 获取房间信息 AppPlyGetRoomInfo
				case TsStringData.ROOMINFO:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyGetRoomInfo");
					int flag1 = in.getOption();
					Intent intentRoomInfo = new Intent(
							"com.example.myxingmeng.room_info");
					intentRoomInfo.putExtra("flag", flag1);
					String rankNum1 = in.decodeString();
					intentRoomInfo.putExtra("rankNum", rankNum1);
					// Room id and room name are present only on flag 0.
					if (flag1 == 0) {

						// 房间号
						String roomId = in.decodeString();
						intentRoomInfo.putExtra("roomId", roomId);
						String tableId = in.decodeString();
						intentRoomInfo.putExtra("roomName", tableId);
					}
					
					doNetRequest(intentRoomInfo);

					break;
				// 登陆球台 AppPlyTableLogin
				case TsStringData.LOGINTABLE:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyTableLogin");
					int flag2 = in.getOption();
					Intent intentLoginTable = new Intent(
							"com.example.myxingmeng.login_table");
					intentLoginTable.putExtra("loginflag", flag2);
					String rankNum2 = in.decodeString();
					intentLoginTable.putExtra("rankNum", rankNum2);
					// Flags 0, 3 and 5 carry table details. perserLoginTable also reads per-player
					// entries, but only when the flag is 3.
					if (flag2 == 0||flag2==3||flag2==5) {
						LoginTableBean loginTableBean = new LoginTableBean();
						perserLoginTable(in,loginTableBean,flag2);
						intentLoginTable.putExtra(LoginTableBean.loginTableBean, loginTableBean);
					} 
					doNetRequest(intentLoginTable);

					break;
				// 玩家信息同步 AppPlyInfoSyc
				case TsStringData.ALLPLAYERINFO:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyInfoSyc");
					int flag3 = in.getOption();
					Intent intentAllPlayer = new Intent(
							"com.example.myxingmeng.other_playerinfo");
					intentAllPlayer.putExtra("flag", flag3);
					String rankNum3 = in.decodeString();
					intentAllPlayer.putExtra("rankNum", rankNum3);
					// For flag 0 the full table sync is decoded by perserAllPlayer into a bean
					// carried as a Serializable extra.
					if (flag3 == 0) {
						AllPlayerInfoBean allPlayerInfoBean = new AllPlayerInfoBean();
						perserAllPlayer(in, allPlayerInfoBean);
						intentAllPlayer.putExtra(AllPlayerInfoBean.allPlayerInfoBean, allPlayerInfoBean);
					} 
					doNetRequest(intentAllPlayer);

					break;
				// 踢人
				case TsStringData.SHOTOFFPLAYER:

					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount);
					// The kick reply carries only the flag and rankNum.
					int flagShotOff = in.getOption();
					Intent intentShotPlayer = new Intent(
							"com.example.myxingmeng.shotoff_player");
					intentShotPlayer.putExtra("flag", flagShotOff);
					String rankNumShot = in.decodeString();
					intentShotPlayer.putExtra("rankNum", rankNumShot);
					doNetRequest(intentShotPlayer);
					break;
				// AppPlySubmitFrame
				case TsStringData.DISKNUMBER:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlySubmitFrame");
					int flagSubmit = in.getOption();
					Intent intentdDiskNumber = new Intent(
							"com.example.myxingmeng.disk_number");
					intentdDiskNumber.putExtra("flag", flagSubmit);
					String rankNumSubmit = in.decodeString();
					intentdDiskNumber.putExtra("rankNum", rankNumSubmit);
					
					// The operation type is a single byte, so the receiver must read it back as a
					// byte extra.
					byte bSubmit = in.decodeByte();
					intentdDiskNumber.putExtra("opType", bSubmit);
					
					String winId = in.decodeString();
					intentdDiskNumber.putExtra("winid", winId);
					
					doNetRequest(intentdDiskNumber);
					break;
				// AppPlyFrameInfoSyc
				case TsStringData.DISKRESULT:
					Mapplication.trsResPCount++;

					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyFrameInfoSyc");
					int flagFrameSyc = in.getOption();
					Intent intentDiskResult = new Intent(
							"com.example.myxingmeng.disk_result");
					intentDiskResult.putExtra("flag", flagFrameSyc);
					String rankNumFrameSync = in.decodeString();
				
					intentDiskResult.putExtra("rankNum", rankNumFrameSync);
					// Flags 0 and 2 carry a frame result of fourteen fields, read in the order of
					// the setter calls below.
					if(flagFrameSyc == 0 || flagFrameSyc == 2){
					    DiskResultBean diskresultbean = new DiskResultBean();
						diskresultbean.setIsOver(in.decodeInt());
						diskresultbean.setGameNo(in.decodeString());
						diskresultbean.setWinnerType(in.decodeInt());
						diskresultbean.setaScore(in.decodeInt());
						diskresultbean.setaAddIntergral(in.decodeInt());
						diskresultbean.setbScore(in.decodeInt());
						diskresultbean.setbAddIntergral(in.decodeInt());
						diskresultbean.setOperPlyId(in.decodeString());
						diskresultbean.setBallservice(in.decodeByte());
						diskresultbean.setaAddGradePoint(in.decodeInt());
						diskresultbean.setbAddGradePoint(in.decodeInt());
						diskresultbean.setaGradeName(in.decodeString());
						diskresultbean.setaIntergralGrade(in.decodeString());
						diskresultbean.setbGradeName(in.decodeString());
						intentDiskResult.putExtra("DiskResultBean", diskresultbean);
					}

					doNetRequest(intentDiskResult);
					break;
				// 设置框架比赛局数 AppPlySetGameFrameCount
				case TsStringData.SETMATCHNUMBER:
					Mapplication.trsResPCount++;

					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlySetGameFrameCount");
					int flagGameFrame = in.getOption();
					Intent intentSetMatchNumber = new Intent(
							"com.example.myxingmeng.set_match_number");
					intentSetMatchNumber.putExtra("flag", flagGameFrame);
					String rankNumGameFrame = in.decodeString();
					intentSetMatchNumber.putExtra("rankNum", rankNumGameFrame);
					// Frame count, operator, game number and the two rest points follow only on
					// flag 0.
					if(flagGameFrame == 0){
					int frames  = in.decodeInt();
					intentSetMatchNumber.putExtra("frameCount",
							frames);
					
					String oPlayerId = in.decodeString();
					intentSetMatchNumber.putExtra("operPlyId",
							oPlayerId);
					
					String Strgameno  =  in.decodeString();
					intentSetMatchNumber.putExtra("nGameNo",
							Strgameno);
					
					int aBalls  =in.decodeInt();
					intentSetMatchNumber.putExtra("aRestAddpoint", aBalls);
					
					int bBalls  = in.decodeInt();
					intentSetMatchNumber.putExtra("bRestAddpoint", bBalls);
					}
					doNetRequest(intentSetMatchNumber);
					break;
				// 被踢 AppPlyBeKicked
				case TsStringData.SHOTOFFINFO:

					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyBeKicked");
					// Unlike the other replies, the player number comes before rankNum.
					String sPlyNo = in.decodeString();
					Intent intentBeShotOff = new Intent(
							"com.example.myxingmeng.shotoff_info");
					intentBeShotOff.putExtra("sPlyNo", sPlyNo);
					String rankNumBeKicked = in.decodeString();
					intentBeShotOff.putExtra("rankNum", rankNumBeKicked);
					doNetRequest(intentBeShotOff);
					break;
				// 框架比赛 重启 AppPlyNewGame
				case TsStringData.RESTARTMATCH:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyNewGame");
					int flagNewGame = in.getOption();
					Intent intentRestartMatch = new Intent(
							"com.example.myxingmeng.restart_match");
					intentRestartMatch.putExtra("flag", flagNewGame);
					// On flag 0 the body holds operator id, game number and two ints. This reply
					// has no rankNum and goes through sendToApp directly, so it is never
					// de-duplicated.
					if (flagNewGame == 0) {
						// 操作玩家ID
						String operPlayerId = in.decodeString();
						// 比赛局号
						String strgameNo = in.decodeString();

						int aBalls = in.decodeInt();
						int bBalls = in.decodeInt();
						intentRestartMatch.putExtra("operPlyId", operPlayerId);
						intentRestartMatch.putExtra("nGameNo", strgameNo);
						intentRestartMatch.putExtra("aRestAddpoint", aBalls);
						intentRestartMatch.putExtra("bRestAddpoint", bBalls);
						
					}
					sendToApp(intentRestartMatch);
					break;
				// 取消刚结束一局 AppPlyCancleLastFrame
				case TsStringData.CANCELSCORE:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyCancleLastFrame");
					int cancelScoreFlag = in.getOption();
					Intent intentCancleScore = new Intent(
							"com.example.myxingmeng.cancel_score");
					intentCancleScore.putExtra("flag", cancelScoreFlag);
					String rankNumCancleScore = in.decodeString();
					intentCancleScore.putExtra("rankNum", rankNumCancleScore);
					doNetRequest(intentCancleScore);
					break;
				
				// 恢复比赛
				case TsStringData.ResumeAfterWin:
					Intent intentRecover = new Intent(
							"com.example.myxingmeng.resumeafterwin");
					int resumeCancleScore = in.getOption();
					intentRecover.putExtra("flag", resumeCancleScore);
					// A byte "resume" decides whether a game number follows: it is present only
					// when resume is 0.
					if (resumeCancleScore == 0) {
						byte resume = in.decodeByte();
						String operPlayerId = in.decodeString();
						intentRecover.putExtra("resume", resume);
						intentRecover.putExtra("operPlyId", operPlayerId);
						// 比赛局号
						if (resume == 0) {
							String strgameNo = in.decodeString();
							intentRecover.putExtra("nGameNo", strgameNo);
						}
					}
					sendToApp(intentRecover);
					break;

				// 直播状态信息
				case TsStringData.VIDEOINFO:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount);
					int videoInfoCancleScore = in.getOption();
					Intent IntentVideoInfo = new Intent(
							"com.example.myxingmeng.videoinfo");
					IntentVideoInfo.putExtra("flag", videoInfoCancleScore);
					String rankNumVideo = in.decodeString();
					IntentVideoInfo.putExtra("rankNum", rankNumVideo);
					// Video count and end time are present only on flag 0.
					if (videoInfoCancleScore == 0) {
						int videoNum = in.decodeInt();
						IntentVideoInfo.putExtra("videoNum", videoNum);
						String videoOver = in.decodeString();
						IntentVideoInfo.putExtra("videoOverTime", videoOver);
					}
					doNetRequest(IntentVideoInfo);
				break;
				// 认输 AppPlyGiveUpGame
				case TsStringData.GIVEUPGAME:
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyGiveUpGame");
					int giveUpInfo = in.getOption();
					// Three strings are read in order; only the second and third, winner and
					// loser, are forwarded.
					String aPlyNo = in.decodeString();
					String winPly = in.decodeString();
					String losePly = in.decodeString();
					Intent IntentGiveUp = new Intent(
							"com.example.myxingmeng.giveup");
					IntentGiveUp.putExtra("flag", giveUpInfo);
					IntentGiveUp.putExtra("winPly", winPly);
					IntentGiveUp.putExtra("losePly", losePly);
					doNetRequest(IntentGiveUp);
					break;
				// 上传成绩 AppPlyUpLoadScore
				case TsStringData.UPLOADSCORE:
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppPlyUpLoadScore");
					int uploadScoreInfo = in.getOption();
					// The first string is read to reach the win id, which is the only extra set.
					String otherCenterNo = in.decodeString();
					String winId1 = in.decodeString();
					Intent IntentUploadScore = new Intent(
							"com.example.myxingmeng.uploadscore");
					IntentUploadScore.putExtra("winID", winId1);
					doNetRequest(IntentUploadScore);
					break;
				// 选择比赛顺序 AppChoseGameOrder
				case TsStringData.CHOSEGAMEORDER:
					TrsLogger.getLogUtil().writeLine(
							"业务收" + Mapplication.trsResPCount
									+ "AppChoseGameOrder");
					// Reads two strings and an int. The second string and the int are forwarded as
					// orderResult and isLucky.
					int getChoseOrderInfo = in.getOption();
					String otherPlayerId1 = in.decodeString();
					String ineffectID = in.decodeString();
					int isCanLucky = in.decodeInt();
				
					Intent IntentChoseOrder = new Intent(
							"com.example.myxingmeng.choseorder");
					IntentChoseOrder.putExtra("orderResult", ineffectID);
					IntentChoseOrder.putExtra("isLucky", isCanLucky);
						doNetRequest(IntentChoseOrder);
					break;
				
				// 后台推送消息
				case TsStringData.BACKGROUNDMESSAGE:
					DebugLog.d(TAG,"推送前");
					// A pushed text message. It has no rankNum, so doNetRequest delivers every one
					// of them.
					String string = in.decodeString();
					DebugLog.d(TAG,"TRS推送的消息:" + string);
					Intent IntentBackGround = new Intent(
							"com.example.myxingmeng.backgroundmessage");
					IntentBackGround.putExtra("backGroundMessage", string);
					doNetRequest(IntentBackGround);
					break;
				// JSON 模式
				case TsStringData.JSONMODE:
					

					// The option flag is the result code, and the body is one JSON string. Its
					// "Method" field selects the branch below, and its "DataBody" object holds the
					// fields.
					int iJSONFlag = in.getOption();
					
					String JSONStr = in.decodeString();
					JSONObject jsObj = new JSONObject(JSONStr);
					// If "Method" is missing, parseMethodName returns an empty string, no branch
					// matches, and nothing is broadcast.
					String sMethodName = parseMethodName(jsObj);
					
					Mapplication.trsResPCount++;
					TrsLogger.getLogUtil().writeLine(
								"业务收" + Mapplication.trsResPCount
										+ "JSONMODE" + sMethodName);

						// The played-back video URL is read only on flag 0, while contractId
						// always serves as rankNum.
						if (sMethodName.equals("GetLocalVideo"))//方法名
						{
							Intent intent = new Intent(
									"com.example.myxingmeng.plybackvideo");
							JSONObject dataBody = jsObj.getJSONObject("DataBody");
							intent.putExtra("flag", iJSONFlag);
							intent.putExtra("rankNum",
									dataBody.getString("contractId"));
							if(iJSONFlag==0){
								intent.putExtra("VideoURL",
									dataBody.getString("VideoURL"));
							}
							doNetRequest(intent);
						}
						else if (sMethodName.equals("GetRoomVideoList"))//方法名
						{
							Intent intent = new Intent(
									"com.example.myxingmeng.getroomvideolist");
							JSONObject dataBody = jsObj.getJSONObject("DataBody");
							intent.putExtra("flag", iJSONFlag);
							intent.putExtra("rankNum",
									dataBody.getString("contractId"));
							GameVideoListBean gameVideoListBean=new GameVideoListBean();
							// PreURL and PageIndex are read for every flag, so a reply missing
							// them throws and is dropped by the outer catch. GameVideoList is read
							// only on flag 0.
							String urlPrefix=  dataBody.getString("PreURL");
							gameVideoListBean.setPageIndex(dataBody.getInt("PageIndex"));
							gameVideoListBean.setPreURL(urlPrefix);
							if(iJSONFlag==0){
								JSONArray arr = dataBody.getJSONArray("GameVideoList");
								GameVideoBean bean;
								int len = arr.length();
								for (int i = 0; i < len; i++) {
									JSONObject obj;
									// Each list entry has its own try, so an entry with a missing
									// or mistyped key is skipped and the remaining entries are
									// still added.
									try {
										obj = arr.getJSONObject(i);
										bean=new GameVideoBean();
										bean.setTableNO( obj.getString("TableNO"));
										bean.setMeID(obj.getString("MeID"));
										bean.setOpponentID(obj.getString("OpponentID"));
										bean.setWinCount(obj.getInt("WinCount"));
										bean.setLostCount( obj.getInt("LostCount"));
										bean.setGameNO(obj.getString("GameNO"));
										bean.setOpponentName(obj.getString("OpponentName"));
										bean.setOpponentImg(obj.getString("OpponentImg"));
										bean.setGameTime(obj.getString("GameTime"));
										bean.setWinFrameCount(obj.getInt("WinFrameCount"));
										bean.setTotalFrameCount(obj.getInt("TotalFrameCount"));
										bean.setUrlPrefix(urlPrefix);
										ArrayList<GridItemBean> GridItemBeans=new ArrayList<GridItemBean>();
										ArrayList<GameVideoVisibility> GameVideoVisibilities=new ArrayList<GameVideoVisibility>();
										// One grid item is made per frame, with a 1-based frame
										// number in the path. For example, PreURL "p/", TableNO
										// "t1", GameNO "g9" and TotalFrameCount 2 give play URLs
										// "p/t1/g9/1.ts" and "p/t1/g9/2.ts", plus matching ".mp4"
										// download URLs.
										for(int num=0;num<bean.getTotalFrameCount();num++){
											String url=bean.getUrlPrefix()+bean.getTableNO()+"/"+bean.getGameNO()+"/"+(num+1);
											GridItemBean mGridItemBean=new GridItemBean();
											mGridItemBean.setPlayUrl(url+".ts");
											mGridItemBean.setDownloadUrl(url+".mp4");
											mGridItemBean.setWinFrameCount(bean.getWinFrameCount());
											mGridItemBean.setTime(bean.getGameTime());
											mGridItemBean.setOtherNickName(bean.getOpponentName());
											mGridItemBean.setOtherImgUrl(bean.getOpponentImg());
											mGridItemBean.setFrameIndex(bean.getGameNO());
											// Despite the setter name, this stores the 1-based
											// frame number, not the game's total.
											mGridItemBean.setTotalFrameCount(num+1);
											mGridItemBean.setOtherID(bean.getOpponentID());
											mGridItemBean.setTableNo(bean.getTableNO());
											mGridItemBean.setRoomID(Mapplication.connectRoomId);
											GridItemBeans.add(mGridItemBean);
											// A visibility object is added per grid item, so both
											// lists have the same length and share indices.
											GameVideoVisibilities.add(new GameVideoVisibility());
										}
										bean.setGridItemBeans(GridItemBeans);
										bean.setGameVideoVisibilityList(GameVideoVisibilities);
										gameVideoListBean.getGameVideos().add(bean);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							intent.putExtra(GameVideoListBean.gameVideoListBean, gameVideoListBean);
							doNetRequest(intent);
						}
						else if (sMethodName.equals("VideoShow"))//方法名
						{
							JSONObject dataBody = jsObj.getJSONObject("DataBody");
							int vSStatus = dataBody.getInt("Status");
							// Status 1 or 2 sends a short videoshow broadcast. The break leaves
							// the whole switch, so the uploadcomplete path below is skipped.
							if(vSStatus==1||vSStatus==2){
								Intent intentVideoShow = new Intent(
										"com.example.myxingmeng.videoshow");
								intentVideoShow.putExtra("flag", iJSONFlag);
								intentVideoShow.putExtra("status", vSStatus);
								sendToApp(intentVideoShow);
								break;
							}
							// Every other status reads ShowRes unconditionally. Share details are
							// added only when the flag is 0, the status is 3 and ShowRes is 0.
							Intent intentVideoShow = new Intent(
									"com.example.myxingmeng.uploadcomplete");
							int vSFlag = dataBody.getInt("ShowRes");
							intentVideoShow.putExtra("flag", iJSONFlag);
							intentVideoShow.putExtra("status", vSStatus);
							intentVideoShow.putExtra("showres", vSFlag);
							if(iJSONFlag==0){
							if(vSStatus==3){
								if(vSFlag==0){
									int CanShareCount = dataBody.getInt("CanShareCount");
									intentVideoShow.putExtra("sharecount", CanShareCount);
									String vId = dataBody.getString("VShowID");
									String imggurl = dataBody.getString("VShowImg");
									String title = dataBody.getString("Title");
									int shareTodyn = dataBody.getInt("IsTalk");
									intentVideoShow.putExtra("vid", vId);
									intentVideoShow.putExtra("imgurl", imggurl);
									intentVideoShow.putExtra("title", title);
									intentVideoShow.putExtra("shareTodyn", shareTodyn);
								}
							}
							}	
							sendToApp(intentVideoShow);
						
							
						}
						// 以下方法不做处理
						else if (sMethodName.equals("GetCurMp4Video"))//方法名
						{
							
						}
						else if (sMethodName.equals("StartVideoLive"))//方法名
						{
						}
						else if (sMethodName.equals("CloseVideoLive"))//方法名
						{
						}

					break;
				}
			}

		} catch (Exception ex) {
			// Catches failures from any case, including packet decoding and JSON parsing. The
			// packet is dropped after the stack trace is printed.
			ex.printStackTrace();
		}
	}

	/**
	 * Last rankNum seen per action string. It is filled only by doNetRequest and never cleared.
	 */
	Map<String, String> rankNumMap = new HashMap<>();
	/**
	 * Sends the Intent unless the stored rankNum for its action is non-empty and equal to this
	 * one. For example, two login-room replies with rankNum "7" deliver once, and a later "8" is
	 * delivered and replaces the stored value. Intents without a rankNum store null, which counts
	 * as empty, so each of them is delivered.
	 */
	public void doNetRequest(Intent intent) {
		String action = intent.getAction();
		String ranknum = intent.getExtras().getString("rankNum");
		if (!TextUtils.isEmpty(rankNumMap.get(action)) && TextUtils.equals(ranknum, rankNumMap.get(action))) {
			DebugLogUtil.d(TAG,"处理过了,不再进行处理");
		} else {
			sendToApp(intent);
			// The map is updated only after a send, so a suppressed duplicate leaves the stored
			// value unchanged.
			rankNumMap.put(action, ranknum);
		}
		
	}

	/**
	 * Decodes the fixed table fields and the player count into the bean. The caller must already
	 * have consumed the option and rankNum.
	 */
	public void perserLoginTable(Packet in, LoginTableBean bean, int flag) {
		String tableNo = in.decodeString();
		bean.setTableNO(tableNo);
		String type = in.decodeString();
		bean.setTableType(type);
		String feilv = in.decodeString();
		bean.setFeiLv(feilv);
		int supportVideo = in.decodeInt();
		bean.setSupportVideo(supportVideo);
		int supportLive = in.decodeInt();
		bean.setSupportLive(supportLive);
		int isLiving = in.decodeInt();
		bean.setIsLiving(isLiving);
		int playerType = in.decodeInt();
		bean.setPlayerType(playerType);
		int count = in.decodeInt();
		bean.setHavePlyCount(count);
		// Player entries are present in the packet only for flag 3. For flags 0 and 5, reading
		// stops after the count.
		if(flag == 3)
		{
			PlayerInfo[] playerInfo = bean.getPlayerInfos();
			// The count comes from the packet and indexes the bean's existing array. A count
			// larger than that array throws, and the whole packet is dropped by OnDataRecive's
			// catch.
			for (int i = 0; i < count; i++) {
				playerInfo[i] = new PlayerInfo();
				String plyId = in.decodeString();
				playerInfo[i].setPlyID(plyId);
				int plyType = in.decodeInt();
				playerInfo[i].setPlayerType(plyType);
				String plyName = in.decodeString();
				playerInfo[i].setPlyName(plyName);
				String plyImg = in.decodeString();
				playerInfo[i].setPlyImg(plyImg);
				int ei = in.decodeInt();
				playerInfo[i].setEIntergral(ei);
				String eiGrade = in.decodeString();
				playerInfo[i].setIntergralGrade(eiGrade);
				int igradePoint = in.decodeInt();
				playerInfo[i].setGradePoint(igradePoint);
				String gradeName = in.decodeString();
				playerInfo[i].setGradeName(gradeName);
				int tFrames = in.decodeInt();
				playerInfo[i].setTotalFrameCount(tFrames);
				int wFrames = in.decodeInt();
				playerInfo[i].setFrameWin(wFrames);
				int wEachOther = in.decodeInt();
				playerInfo[i].setWinEachOther(wEachOther);
			}
		}
	}

	/**
	 * 更新获取所有玩家的信息
	 */
	public void perserAllPlayer(Packet in, AllPlayerInfoBean bean) {
		// Reads the header, then count player entries, then the site and competition fields, which
		// come after the player list on the wire.
		String TableNo = in.decodeString();
		bean.setTable(TableNo);
		byte syctype = in.decodeByte();
		// Widening a byte keeps its sign, so a wire value of 0xFF becomes -1 here.
		int isyctype = syctype;
		bean.setSycType(isyctype);
		String GameNO = in.decodeString();
		bean.setGameNO(GameNO);
		int FrameIndex = in.decodeInt();
		bean.setFrameIndex(FrameIndex);
		int count = in.decodeInt();
		bean.setCount(count);
		PlayerInfo[] playerInfo = bean.getPlayerInfos();
		for (int i = 0; i < count; i++) {
			playerInfo[i] = new PlayerInfo();
			String plyId = in.decodeString();
			playerInfo[i].setPlyID(plyId);
			int plyType = in.decodeInt();
			playerInfo[i].setPlayerType(plyType);
			String plyName = in.decodeString();
			playerInfo[i].setPlyName(plyName);
			String plyImg = in.decodeString();
			playerInfo[i].setPlyImg(plyImg);
			int ei = in.decodeInt();
			playerInfo[i].setEIntergral(ei);
			String eiGrade = in.decodeString();
			playerInfo[i].setIntergralGrade(eiGrade);
			int igradePoint = in.decodeInt();
			playerInfo[i].setGradePoint(igradePoint);
			String gradeName = in.decodeString();
			playerInfo[i].setGradeName(gradeName);
			int tFrames = in.decodeInt();
			playerInfo[i].setTotalFrameCount(tFrames);
			int wFrames = in.decodeInt();
			playerInfo[i].setFrameWin(wFrames);
			int wEachOther = in.decodeInt();
			playerInfo[i].setWinEachOther(wEachOther);
			// Each entry carries the same fields as a login-table player plus a trailing
			// room-range string.
			String range = in.decodeString();
			playerInfo[i].setAtRoomRange(range);
		}
		String SiteId = in.decodeString();
		bean.setSiteId(SiteId);
		String StageName = in.decodeString();
		bean.setStageName(StageName);
		String SiteName = in.decodeString();
		bean.setSiteName(SiteName);
		int SiteNum = in.decodeInt();
		bean.setSiteNum(SiteNum);
		int Frame = in.decodeInt();
		bean.setFrame(Frame);
		String competitionName = in.decodeString();
		bean.setCompetitionName(competitionName);
		String CompetitionNum = in.decodeString();
		bean.setCompetitionNum(CompetitionNum);
	}

	/**
	 * Setting the package limits delivery to receivers inside this application.
	 */
	private void sendToApp(Intent intent) {
		intent.setPackage(Mapplication.getContext().getPackageName());
		Mapplication.getContext().sendBroadcast(intent);
	}

	/**
	 * Returns an empty string instead of throwing when "Method" is absent or not readable as a
	 * string.
	 */
	private String parseMethodName(JSONObject jsObj) {
		String sMethodName = "";
		try {
			sMethodName = jsObj.getString("Method");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sMethodName;
	}

	@Override
	public void OnDisConnected(SocketConn sc) {
		// Only a loss of the master connection is handled.
		if (sc == TrsSktConnMaster) {
			System.out.println("触发trs conn disconnect");
			LogUtil.getLogUtil().writeLine("触发trs conn disconnect");
			// The status is reset to 0 just before the check, so the reconnect branch below is
			// entered here.
			Mapplication.trsReconStatus = 0;
			try {

				if (Mapplication.trsReconStatus != 1) {
					System.out.println("断开连接处 进行TrsSktConn 重连");
					LogUtil.getLogUtil().writeLine(
							"断开连接处 进行TrsSktConn 重连");
					DebugLog.e(TAG,"网络断开,未请求服务器");
					// Reopens the same SocketConn directly to the fixed server address and port. A
					// success is reported later through OnConnected.
					ConnPool.getInstance().TrsSktConnMaster
							.openDirect(TsStringData.URL, TsStringData.PORT);
					DebugLog.e(TAG,"网络断开,已经请求服务器");
				}
			} catch (Exception ex) {
				// A failure while reopening is printed and written to the log, not rethrown, so no
				// further retry is made from this method.
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				System.out.println(sw.toString());
				System.out.println("filter trs conn connected exp");
				LogUtil.getLogUtil().writeLine(sw.toString());
			}
		}

	}

	/**
	 * Holder class whose static initialiser creates the instance once, on first access from
	 * getInstance.
	 */
	private static class GetSingleton {
		private static final ConnPool mConnPool = new ConnPool();
	}
}
