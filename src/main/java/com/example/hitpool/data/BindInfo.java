/*
 * Holds a result string ret and three integer flags for Weixin, Weibo and QQ, each with a getter
 * and setter, plus a toString listing all four.
 */
package com.example.hitpool.data;

public class BindInfo {
    private String ret;
    /**
     * The int fields default to 0 when never set, so an unset flag reads the same as a stored 0.
     */
    private int iBandWeixin;
    private int iBandWeibo;
    private int iBandQQ;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getiBandWeixin() {
        return iBandWeixin;
    }

    public void setiBandWeixin(int iBandWeixin) {
        this.iBandWeixin = iBandWeixin;
    }

    public int getiBandWeibo() {
        return iBandWeibo;
    }

    public void setiBandWeibo(int iBandWeibo) {
        this.iBandWeibo = iBandWeibo;
    }

    public int getiBandQQ() {
        return iBandQQ;
    }

    public void setiBandQQ(int iBandQQ) {
        this.iBandQQ = iBandQQ;
    }

    @Override
    public String toString() {
        return "BindInfo{" +
                "ret='" + ret + '\'' +
                ", iBandWeixin=" + iBandWeixin +
                ", iBandWeibo=" + iBandWeibo +
                ", iBandQQ=" + iBandQQ +
                '}';
    }
}
