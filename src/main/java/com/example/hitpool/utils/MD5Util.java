/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex.
 */
package com.example.hitpool.utils;

import java.security.MessageDigest;

/**
 * MD5（小写十六进制）
 */
public class MD5Util {

    /** 32位MD5 */
    public static String getMD5For32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0 to 255, and %02x pads to two
                // digits, so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 16位MD5：32位结果的中间16位 */
    public static String getMD5For16(String str) {
        // Characters 8 to 23 of the 32-character form, which are digest bytes 4 to 11.
        return getMD5For32(str).substring(8, 24);
    }
}
