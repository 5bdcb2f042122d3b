/*
 * Serializable message that carries a connection event kind (connect, disconnect or reconnect)
 * and, optionally, a SocketConn.ConnectRes result set after construction.
 */
package com.example.hitpool.playballnet.net;

import java.io.Serializable;

public class NetSocketInfo implements Serializable
{	
	public enum NetInfoType {Connect,Disconnect,ReConnect};
	public NetInfoType netInfoType;
	public NetSocketInfo(NetInfoType netInfo)
	{
		this.netInfoType = netInfo;
	}
	
	private SocketConn.ConnectRes conRes;
	public void SetConRes(SocketConn.ConnectRes value) {
		this.conRes = value;
	}
	public SocketConn.ConnectRes getConRes() {
		return conRes;
	}	
}
