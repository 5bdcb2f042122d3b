/*
 * Builds a body by appending fields to a growing byte stream, and reads one by wrapping a snapshot
 * of that stream on the first decode call. Each decode advances the shared read position, so
 * fields must be read in the same order and types they were written; setBody replaces the stored
 * bytes and drops the reader so the next decode starts at the beginning.
 */
package com.example.hitpool.playballnet.net;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * 与桌台服务器(TRS)通讯的一个包：协议号type、结果标志option、包体body。
 * 包体字段按顺序写入/读出（大端）：int 4字节，long 8字节，byte 1字节，
 * String = int长度 + UTF-8字节（null写成长度0）。
 * new Packet() 的 type 为 -1，即心跳包。
 */
public class Packet {
	private short type = -1;
	private byte option;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ByteBuffer in;

	public Packet() {
	}

	public Packet(short type) {
		this.type = type;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public byte getOption() {
		return option;
	}

	public void setOption(byte option) {
		this.option = option;
	}

	public byte[] getBody() {
		return out.toByteArray();
	}

	public void setBody(byte[] body) {
		out.reset();
		out.write(body, 0, body.length);
		in = null;
	}

	public void enter(String s) {
		byte[] b = new byte[0];
		if (s != null) {
			try {
				b = s.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
		// A null string is written as length 0 and so decodes back as "" rather than null.
		enter(b.length);
		out.write(b, 0, b.length);
	}

	public void enter(int i) {
		out.write(ByteBuffer.allocate(4).putInt(i).array(), 0, 4);
	}

	public void enter(long l) {
		out.write(ByteBuffer.allocate(8).putLong(l).array(), 0, 8);
	}

	public void enter(byte b) {
		out.write(b);
	}

	/**
	 * The snapshot is taken once; fields entered after the first decode are not seen by later
	 * decodes until setBody resets it.
	 */
	private ByteBuffer reader() {
		if (in == null) {
			in = ByteBuffer.wrap(out.toByteArray());
		}
		return in;
	}

	public String decodeString() {
		// The length is read first from the same buffer; a negative length throws
		// NegativeArraySizeException and one longer than the remaining bytes throws
		// BufferUnderflowException.
		byte[] b = new byte[decodeInt()];
		reader().get(b);
		try {
			return new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public int decodeInt() {
		return reader().getInt();
	}

	public long decodeLong() {
		return reader().getLong();
	}

	public byte decodeByte() {
		return reader().get();
	}
}
