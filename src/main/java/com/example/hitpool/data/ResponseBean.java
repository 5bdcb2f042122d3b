/*
 * Base for responses that carry only the ret code string.
 */
package com.example.hitpool.data;

/**
 * 通用返回：只有ret
 */
public class ResponseBean {
    private String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
