/*
 * Holds two Strings, ret and img, with getters declared before setters and a toString that quotes
 * both.
 */
package com.example.hitpool.data;

public class ModifyPhotoBean {

    /**
     * ret : 1
     * img : http://images.example/user/20180326154535.jpg
     */

    private String ret;
    /**
     * img is stored exactly as given, with no parsing or checks, and stays null until setImg is
     * called.
     */
    private String img;

    public String getRet() {
        return ret;
    }

    public String getImg() {
        return img;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        return "ModifyPhotoBean{" +
                "ret='" + ret + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
