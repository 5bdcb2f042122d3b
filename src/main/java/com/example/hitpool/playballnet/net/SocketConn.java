/*
 * Manages one TCP connection. openDirect closes any previous connection and connects on a new
 * thread, then starts a writer, a reader and a parse thread that share outQueue and report back
 * through ISktConnCallback. connID, set from the clock at each connect, tags the current
 * connection; close acts only for a matching non-zero id, so stale threads and repeated closes are
 * ignored. Liveness is judged by lastPongTime, which any received data refreshes and which the
 * parse thread checks. outQueue's monitor also guards connID, socket and the close sequence.
 */
package com.example.hitpool.playballnet.net;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Vector;

public class SocketConn  implements Runnable{

    int Port;
    private Socket socket;
    private Vector<Packet> outQueue = new Vector<Packet>(3, 5);//向量数据的储存是基于数组的，相当于一个动态数组。Vector实现动态的数组
    protected long lastPongTime;
    public long connID;
    private String strIP;
    public ParsePktThread parsePktThread;
    public WriteThread writeThread;
    public ReadThread readThread;
    public ISktConnCallback SktConnCallback;
    private boolean checkPong; //bit indicate checkPong or not
    public String connName;
    private boolean bTimeout = false;

    public SocketConn(String SKTName)
    {
        connName=SKTName;
    }
    public void SetSktConnCallback(ISktConnCallback _SktConnCallback)
    {
        SktConnCallback=_SktConnCallback;
    }

    /**
     * Always returns true; the outcome arrives later through OnConnected with OK or Timeout.
     */
    public boolean openDirect(String ip, int port)
    {
        strIP = ip;
        Port = port;
        close();
        Thread thread = new Thread(this);
        thread.start();
        return true;
    }

    @Override
    public void run() {
        try{
            synchronized (outQueue) {
                connID = System.currentTimeMillis();//当前系统的时间，ms单位
                socket = new Socket();
            }
            // Reads block for at most 80 seconds, longer than the 70-second pong limit in
            // checkTimeout, so the pong check normally fires first.
            socket.setSoTimeout(80000);
            SocketAddress sa = new InetSocketAddress(strIP, Port);
            // Waits up to 15 seconds for the connection; a failure goes to the catch blocks.
            socket.connect(sa, 15000);

            DataInputStream dis = new DataInputStream(socket.getInputStream());
            DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
            writeThread = new WriteThread(this, socket, dos, outQueue);//做发送
            readThread = new ReadThread(this, socket, dis);//做接收
            lastPongTime = System.currentTimeMillis();
            checkPong = true; //connection is established, we need to enable ping-pong detection
            // OnConnected runs before the parse thread starts, so packets the reader receives in
            // the meantime wait in its queue.
            SktConnCallback.OnConnected(this, ConnectRes.OK);
            parsePktThread = new ParsePktThread(this);
            parsePktThread.start();
        } catch (Exception e) {

            Log.d("xiaoz","SocketConn Connected Exception!");

            e.printStackTrace();
            SktConnCallback.OnConnected(this, ConnectRes.Timeout);
            // NotConnected suppresses OnDisConnected, so a failed connect is reported only as
            // Timeout.
            close(CloseType.NotConnected, connID);
        } catch (Throwable t) {

            Log.d("xiaoz","SocketConn Connected Catch Throwable Exception!");

            t.printStackTrace();
            SktConnCallback.OnConnected(this, ConnectRes.Timeout);
            close(CloseType.NotConnected, connID);
        }
    }

    public void Send(Packet packet)
    {
        synchronized (outQueue) {
            outQueue.addElement(packet);
            // Wakes one thread waiting on outQueue, the queue handed to WriteThread.
            outQueue.notify();
        }
    }

    public void parsePacket(){
        if(readThread != null){
            readThread.parsePacket();
        }
    }

    public void close()
    {
        close(SocketConn.CloseType.NormalClose, connID);
    }

    public void close(boolean timeout)
    {
        if (timeout) {
            close(SocketConn.CloseType.TimeOut, connID);
        } else {
            close(SocketConn.CloseType.NormalClose, connID);
        }
    }

    public void close(CloseType closeTp, long myconnID)
    {
        boolean disconnected = false;
        synchronized (outQueue) {
            // A second close, or one from a thread of an earlier connection, finds a different or
            // zero connID and does nothing.
            if ((connID == myconnID) && (connID != 0)) {
                connID = 0;
                try {
                    if (socket != null) {

                        // 先关掉这条连接, 再通知断开(回调里会立即重连)
                        disconnected = closeTp != CloseType.NotConnected;
                        if(closeTp == CloseType.TimeOut)
                        {
                            setNetTimeout(true);
                        }
                        checkPong = false;
                        socket.close();//使用close后 readThread和ParsePktThread的循环都会退出
                    }
                } catch (Exception e) {

                }finally {
                    // These fields are cleared even if socket.close throws, so isOK turns false.
                    parsePktThread = null;
                    writeThread = null;
                    readThread = null;
                    socket = null;
                }
                // Packets that were not yet sent are dropped.
                outQueue.removeAllElements();
            }
        }
        // The callback runs after the lock is released.
        if (disconnected) {
            System.out.println("ttest discallback");
            SktConnCallback.OnDisConnected(this);
        }
    }

    public void checkTimeout() {
        if (!checkPong) {
            return;
        }
        // For example, if the last byte arrived at time 0, a check at 70001 ms closes with
        // TimeOut, which also sets the timeout flag.
        if ((System.currentTimeMillis() - lastPongTime) > 70000) {
            close(SocketConn.CloseType.TimeOut, connID);
        }
    }

    public void setNetTimeout(boolean value){
        this.bTimeout = value;
    }

    public boolean isNetTimeout() {return  this.bTimeout;}

    public boolean isOK() {
        // True from the start of a connect attempt, before connect returns, until close.
        return socket != null;
    }


    public enum CloseType {NormalClose,NotConnected, TimeOut};
    public enum ConnectRes {OK, Timeout};

    private class ParsePktThread extends Thread{

        SocketConn sc;
        public ParsePktThread(SocketConn SC){
            this.sc = SC;
        }

        public void run(){
            try {
                // Stops once close clears socket or the socket closes; an exception in one
                // iteration is swallowed and the loop continues.
                while (SocketConn.this.isOK() && sc.socket.isConnected() && !sc.socket.isClosed()) {
                    try {
                        sc.parsePacket();
                        sc.checkTimeout();
                        Thread.sleep(1);
                    } catch (Exception e) {
                    }
                }

                Log.d("xiaoz","ParsePktThread.exit...");
            } catch (Exception exp) {
            }
        }
    }

    public interface ISktConnCallback{
        public void OnConnected(SocketConn sc,ConnectRes cr);
        public void OnDataRecive(SocketConn sc,Packet packet);
        public void OnDisConnected(SocketConn sc);
    }

}
