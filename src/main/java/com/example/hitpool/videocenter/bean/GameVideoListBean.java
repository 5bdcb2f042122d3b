/*
 * Serializable page of match records: a page index, a URL string, and the match list that
 * ListViewAdapter shows as rows.
 */
package com.example.hitpool.videocenter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameVideoListBean implements Serializable {
    /**
     * Because it is static, it is shared by every instance and left out of the serialized form.
     */
    public static String gameVideoListBean = "GameVideoListBean";

    int PageIndex;
    String PreURL;
    /**
     * Starts as an empty list, so getGameVideos returns non-null unless setGameVideos is given
     * null.
     */
    List<GameVideoBean> GameVideos = new ArrayList<>();

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public String getPreURL() {
        return PreURL;
    }

    public void setPreURL(String PreURL) {
        this.PreURL = PreURL;
    }

    public List<GameVideoBean> getGameVideos() {
        return GameVideos;
    }

    public void setGameVideos(List<GameVideoBean> GameVideos) {
        this.GameVideos = GameVideos;
    }

    @Override
    public String toString() {
        return "GameVideoListBean{" +
                "PageIndex=" + PageIndex +
                ", PreURL='" + PreURL + '\'' +
                ", GameVideos=" + GameVideos +
                '}';
    }
}
