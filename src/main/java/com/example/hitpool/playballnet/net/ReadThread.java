/*
 * Receives length-prefixed packets from a connected socket on its own thread and queues them for
 * another thread to dispatch. The constructor starts the reader at once. run calls receivePacket
 * in a loop until the socket closes or a read fails, then closes the owning SocketConn under the
 * connID captured at construction. Every byte read refreshes the owner's lastPongTime, which the
 * owner's timeout check relies on. parsePacket is called from the owner's parse thread and hands
 * the oldest queued packet to the connection callback.
 */
package com.example.hitpool.playballnet.net;

import android.util.Log;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.utils.LogUtil;
import com.example.hitpool.utils.TrsLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

public class ReadThread implements Runnable{

    /**
     * Connection generation captured at construction; it is passed to close so that a late exit of
     * this reader cannot close a newer connection.
     */
    protected long connID;
    protected Vector<Packet> inQueue = new Vector<Packet>(3, 5);
    private Socket socket;
    private SocketConn sc;
    private DataInputStream dis;


    public ReadThread(SocketConn sktConn, Socket s, DataInputStream datainputstream) {
        sc = sktConn;
        connID = sktConn.connID;
        socket = s;
        dis = datainputstream;
        Thread thread = new Thread(this);
        thread.start();
    }

    public void run() {
        if (socket == null) {
            LogUtil.getLogUtil().writeLine("ReadThread socket null");
            return;
        }
        while (socket.isConnected() && !socket.isClosed() && !socket.isInputShutdown()) {

            try {
                if (dis != null) {
                    Packet inPacket = new Packet();
                    receivePacket(inPacket);
                    // A ping reply sets no type on the packet, so only packets given a type other
                    // than -1 are queued.
                    if(inPacket.getType() != -1)
                    {
                        inQueue.addElement(inPacket);
                    }
                }
                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                }
            } catch (OutOfMemoryError err) {
                break;
            } catch (Exception exp) {
                exp.printStackTrace();
                break;
            }
        }
        sc.close(SocketConn.CloseType.NormalClose, connID);
        Log.d("xiaoz","ReadThread.exit...");
    }

    private void receivePacket(Packet pkt) throws Exception {

        //读取命令 或 回复包包头

        byte[] b = new byte[4];//存放4个字节
        readBytes(b, 4);
        // The length counts its own four bytes: exactly 4 means a ping reply with no payload, and
        // anything else needs at least 7 to hold the header.
        int pktLen = Encoder.readInt(0, b);

        if(sc == ConnPool.getInstance().TrsSktConnMaster)
        {
            Mapplication.trsRevAllCount++;
            TrsLogger.getLogUtil().writeLine("总 回复包"+Mapplication.trsRevAllCount);
        }

        if (pktLen != 4) {
            if (pktLen < 7) {
                throw new IOException("Invalid packet length: " + pktLen);
            }

            byte[] b1 = new byte[3];
            readBytes(b1, 3);

            pkt.setType(Encoder.readShort(0, b1));//协议号
            pkt.setOption(b1[2]);

            // For example, a length of 20 leaves a 13-byte body.
            pkt.setBody(readBody(pktLen - 7));//包长减去 长度(4)+协议号(2)+option(1)
        } else {
            sc.lastPongTime = System.currentTimeMillis();
            //收到ping回复了哦
            if(sc == ConnPool.getInstance().TrsSktConnMaster)
            {
                Mapplication.trsPingReCount++;
                TrsLogger.getLogUtil().writeLine("ping 回复包"+Mapplication.trsPingReCount);
            }

            Log.d("xiaoz" ,"Recv Ping Packet");
        }
    }

    private byte[] readBody(int len) throws IOException {
        // Reads in chunks of at most 4096 bytes: a length of 10000 reads 4096, 4096 and then 1808,
        // and a length of 0 skips the loop and returns an empty array.
        byte[] chunk = new byte[Math.min(len, 4096)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = len;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            readBytes(chunk, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private void readBytes(byte[] buff, int len) throws IOException {
        int totalRead = 0;
        int read = 0;
        while (totalRead < len) {//逐渐接收 所有字节
            read = dis.read(buff, totalRead, (len - totalRead));//返回实际读到的字节数
            // A negative count means end of stream, so a peer that closes in the middle of a
            // packet ends run's loop through this exception.
            if (read < 0) {
                throw new EOFException();
            }
            totalRead += read;
            if (read > 0) {
                sc.lastPongTime = System.currentTimeMillis();
            }

        }
    }

    public void close() {
        inQueue.removeAllElements();
    }

    public void parsePacket(){
        // Dispatches at most one packet per call, and does nothing when the queue is empty.
        if (inQueue.size() > 0) {
            Packet ip = (Packet) inQueue.elementAt(0);
            inQueue.removeElementAt(0);
            sc.SktConnCallback.OnDataRecive(sc, ip);
        }
    }
}
