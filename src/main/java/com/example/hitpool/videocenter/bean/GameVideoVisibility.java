/*
 * Serializable set of four display flags for one video cell, all false by default. GridViewAdapter
 * shows or hides one cell view per flag, and nothing stops several flags being true at once.
 */
package com.example.hitpool.videocenter.bean;

import java.io.Serializable;

public class GameVideoVisibility implements Serializable {

    /**
     * Also sets the cell's number text to white when true and black when false.
     */
    private boolean iv_be_play = false;
    private boolean tv_be_download = false;
    private boolean tv_is_gaming = false;
    private boolean pb_downloading = false;

    public boolean isIv_be_play() {
        return iv_be_play;
    }

    public void setIv_be_play(boolean iv_be_play) {
        this.iv_be_play = iv_be_play;
    }

    public boolean isTv_be_download() {
        return tv_be_download;
    }

    public void setTv_be_download(boolean tv_be_download) {
        this.tv_be_download = tv_be_download;
    }

    public boolean isTv_is_gaming() {
        return tv_is_gaming;
    }

    public void setTv_is_gaming(boolean tv_is_gaming) {
        this.tv_is_gaming = tv_is_gaming;
    }


    public boolean isPb_downloading() {
        return pb_downloading;
    }

    public void setPb_downloading(boolean pb_downloading) {
        this.pb_downloading = pb_downloading;
    }

}
