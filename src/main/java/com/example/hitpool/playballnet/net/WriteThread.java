/*
 * Drains a shared packet queue onto a socket's output stream on its own thread, and sends an empty
 * Packet as a heartbeat after more than PING_TIME_MAX milliseconds without a write. When the loop
 * ends or a write fails, the thread closes the owning SocketConn with the connection id captured
 * at construction.
 */
package com.example.hitpool.playballnet.net;

import android.util.Log;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.utils.TrsLogger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

public class WriteThread implements Runnable {
	protected int priority = Thread.NORM_PRIORITY;
	protected long connID;
	private DataOutputStream dos;
	private Socket socket;
	private Vector<Packet> outQueue;
	long lastPingTime;
	final static int PING_TIME_MAX = 20000;
	private SocketConn sc;

	public WriteThread(SocketConn sc, Socket socket, DataOutputStream dos,
			Vector<Packet> out) {
		this.sc = sc;
		this.connID = sc.connID;
		this.socket = socket;
		this.dos = dos;
		this.outQueue = out;

		lastPingTime = System.currentTimeMillis();

		// The thread starts only after every field is assigned, so run() never sees them unset.
		Thread t = new Thread(this);
		t.setPriority(priority);
		t.start();
	}

	/**
	 * The size check and the removal are separate Vector calls, so only this thread should remove
	 * items.
	 */
	protected Packet createSend() {
		Packet send = null;
		if (outQueue.size() > 0) {
			send = outQueue.elementAt(0);
			outQueue.removeElementAt(0);
		}
		return send;
	}

	public void run() {
		try {
			while (!socket.isClosed() && !socket.isOutputShutdown()) {
				try {
					Packet send = createSend();
					if (null == send) {
						sendPing();
						synchronized (outQueue) {
							try {
								if (outQueue.isEmpty()) {
									// The wait is capped at 5 seconds, so the ping check reruns
									// even if no producer calls notify.
									outQueue.wait(5000);
								}
							} catch (Exception ex) {
							}
						}
						continue;
					}
					send(send);
					try {
						Thread.sleep(1);
					} catch (Exception ex) {
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					break;
				}
			}
			sc.close(SocketConn.CloseType.NormalClose, connID);
			Log.d("xiaoz", "WriteThread.exit...");
		} catch (Exception ex) {
		}
	}

	private final void send(Packet send) throws IOException {
		dos.write(Encoder.packet2Bytes(send));
		dos.flush();

		sendSuccessNotify();
	}

	private void sendPing() throws IOException {
		// 大于20秒没发包就发个心跳包
		if ((System.currentTimeMillis() - lastPingTime) > PING_TIME_MAX) {
			Packet send = new Packet();
			send(send);
			if (sc == ConnPool.getInstance().TrsSktConnMaster) {
				Mapplication.trsPingCount++;
				TrsLogger.getLogUtil().writeLine("ping 发包" + Mapplication.trsPingCount);
			}
			Log.d("xiaoz", "Send Ping Packet");
		}
	}

	/**
	 * Every successful write, whether data or ping, resets the timer, so a ping goes out only
	 * after 20 seconds without any write.
	 */
	protected void sendSuccessNotify() {
		lastPingTime = System.currentTimeMillis();
	}
}
