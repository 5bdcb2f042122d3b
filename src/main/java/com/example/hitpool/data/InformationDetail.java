/*
 * Holds the full form of one information item: ret, title, second title, images, summary, body
 * text, author and publish date. Each field is a private String with a plain getter and setter
 * that stores the value unchanged. Info_imgs is also a single String, even though the sample in
 * the class comment shows a bracketed list, and nothing in this class splits it into separate
 * entries. toString sits at the top and prints every field.
 */
package com.example.hitpool.data;

public class InformationDetail
{
    public String toString() {
        return "InformationDetail{" +
                "ret='" + ret + '\'' +
                ", Info_title='" + Info_title + '\'' +
                ", Info_deputyTitle='" + Info_deputyTitle + '\'' +
                ", Info_imgs='" + Info_imgs + '\'' +
                ", Info_summary='" + Info_summary + '\'' +
                ", Info_content='" + Info_content + '\'' +
                ", Info_author='" + Info_author + '\'' +
                ", Info_publishDate='" + Info_publishDate + '\'' +
                '}';
    }

    /**
     * ret : 1
     * Info_title : 沂沭泗赛区赛程公布
     * Info_deputyTitle : 副级标题
     * Info_imgs : [url1,url2..]
     * Info_summary : 这是摘要信息
     * Info_content : 这是正文
     * Info_author : 作者
     * Info_publishDate : 发布时间
     */

    private String ret;
    /**
     * The field names keep the upper-case Info_ prefix, and each setter's parameter has the same
     * name as its field. The this. qualifier is what makes each assignment reach the field;
     * without it the setter would only assign the parameter to itself.
     */
    private String Info_title;
    private String Info_deputyTitle;
    private String Info_imgs;
    private String Info_summary;
    private String Info_content;
    private String Info_author;
    private String Info_publishDate;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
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

    /**
     * Stores the image list text exactly as given, with no bracket stripping or splitting, so any
     * separator format is fixed by whoever fills it.
     */
    public void setInfo_imgs(String Info_imgs) {
        this.Info_imgs = Info_imgs;
    }

    public String getInfo_summary() {
        return Info_summary;
    }

    public void setInfo_summary(String Info_summary) {
        this.Info_summary = Info_summary;
    }

    public String getInfo_content() {
        return Info_content;
    }

    public void setInfo_content(String Info_content) {
        this.Info_content = Info_content;
    }

    public String getInfo_author() {
        return Info_author;
    }

    public void setInfo_author(String Info_author) {
        this.Info_author = Info_author;
    }

    public String getInfo_publishDate() {
        return Info_publishDate;
    }

    public void setInfo_publishDate(String Info_publishDate) {
        this.Info_publishDate = Info_publishDate;
    }
}
