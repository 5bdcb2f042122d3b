/*
 * Holds one carousel image's URL, fixed at construction.
 */
package com.example.hitpool.view.cycleimageview;

/**
 * 轮播图的一张图片
 */
public class ADInfo {
    private String url;

    public ADInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
