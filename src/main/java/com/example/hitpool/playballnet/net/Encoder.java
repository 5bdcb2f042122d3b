/*
 * Turns a Packet into its framed byte form and reads big-endian ints and shorts out of received
 * byte arrays.
 */
package com.example.hitpool.playballnet.net;

import java.nio.ByteBuffer;

/**
 * 包的编码（大端）：[int 总长度][short 协议号][byte option][包体]，总长度 = 7 + 包体长度；
 * 心跳包(type -1)只有4字节 [int 4]
 */
public class Encoder {

	public static int readInt(int off, byte[] b) {
		// ByteBuffer is big-endian by default; if fewer than 4 bytes lie after off, wrap throws
		// IndexOutOfBoundsException.
		return ByteBuffer.wrap(b, off, 4).getInt();
	}

	public static short readShort(int off, byte[] b) {
		return ByteBuffer.wrap(b, off, 2).getShort();
	}

	public static byte[] packet2Bytes(Packet packet) {
		if (packet.getType() == -1) {
			// The heartbeat carries only its length field, which counts its own 4 bytes.
			return ByteBuffer.allocate(4).putInt(4).array();
		}
		byte[] body = packet.getBody();
		// For a 5-byte body the buffer is 12 bytes and begins with the int 12.
		return ByteBuffer.allocate(7 + body.length).putInt(7 + body.length)
				.putShort(packet.getType()).put(packet.getOption()).put(body).array();
	}
}
