package com.example.hitpool.utils;

/**
 * 桌台服务器(TRS)通讯日志：与LogUtil同一个会话日志文件（getLogUtil().writeLine）
 */
public class TrsLogger extends LogUtil {
}
