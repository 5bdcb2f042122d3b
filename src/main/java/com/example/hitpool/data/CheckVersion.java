/*
 * Version-check response: adds the new version string and download url to the ret code inherited
 * from ResponseBean.
 */
package com.example.hitpool.data;

/**
 * checkVersion的返回：ret 0最新 1有新版本(version, url)
 */
public class CheckVersion extends ResponseBean {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
