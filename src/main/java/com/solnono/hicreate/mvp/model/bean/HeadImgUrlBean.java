package com.solnono.hicreate.mvp.model.bean;

/**
 * Wraps a single head image URL string, which stays null until set.
 */
public class HeadImgUrlBean {
    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
