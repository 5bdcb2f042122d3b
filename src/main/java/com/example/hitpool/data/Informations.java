/*
 * Holds the short form of one information item: Info_key plus title, second title, images, summary
 * and publish date, without the body and author that InformationDetail carries. All six fields are
 * private Strings with plain getters and setters. Nothing is checked or converted here, so
 * Info_imgs stays one String however many images it lists.
 */
package com.example.hitpool.data;

public class Informations {
    /**
     * Info_key : 1
     * Info_title : 沂沭泗赛区赛程公布
     * Info_deputyTitle : 这是副级标题
     * Info_imgs : [url1,url2,...]
     * Info_summary : 这里是摘要
     * Info_publishDate : 发布时间
     */

    private String Info_key;
    private String Info_title;
    private String Info_deputyTitle;
    private String Info_imgs;
    private String Info_summary;
    private String Info_publishDate;

    /**
     * Returns the key as text even when it holds digits, as in the class comment's sample. Compare
     * it with equals rather than ==, and parse it before any numeric use.
     */
    public String getInfo_key() {
        return Info_key;
    }

    public void setInfo_key(String Info_key) {
        this.Info_key = Info_key;
    }

    public String getInfo_title() {
        return Info_title;
    }

    public void setInfo_title(String Info_title) {
        this.Info_title = Info_title;
    }

    public String getInfo_deputyTitle() {
        return Info_deputyTitle;
    }

    public void setInfo_deputyTitle(String Info_deputyTitle) {
        this.Info_deputyTitle = Info_deputyTitle;
    }

    public String getInfo_imgs() {
        return Info_imgs;
    }

    public void setInfo_imgs(String Info_imgs) {
        this.Info_imgs = Info_imgs;
    }

    public String getInfo_summary() {
        return Info_summary;
    }

    public void setInfo_summary(String Info_summary) {
        this.Info_summary = Info_summary;
    }

    public String getInfo_publishDate() {
        return Info_publishDate;
    }

    public void setInfo_publishDate(String Info_publishDate) {
        this.Info_publishDate = Info_publishDate;
    }

    /**
     * Prints all six fields in declaration order, each in single quotes, so an unset field shows
     * as 'null'.
     */
    @Override
    public String toString() {
        return "Informations{" +
                "Info_key='" + Info_key + '\'' +
                ", Info_title='" + Info_title + '\'' +
                ", Info_deputyTitle='" + Info_deputyTitle + '\'' +
                ", Info_imgs='" + Info_imgs + '\'' +
                ", Info_summary='" + Info_summary + '\'' +
                ", Info_publishDate='" + Info_publishDate + '\'' +
                '}';
    }
}
