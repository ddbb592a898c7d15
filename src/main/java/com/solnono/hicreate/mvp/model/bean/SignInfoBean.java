/*
 * Carries a user's sign-in state: whether they signed in today, a day duration, a point value and
 * two text strings, all held as Strings with plain accessors.
 */
package com.solnono.hicreate.mvp.model.bean;

public class SignInfoBean {
    /**
     * Stored as text rather than boolean, so callers compare the string themselves; an unset value
     * reads null.
     */
    private String sign_in_today;
    private String day_duration;
    private String point;

    private String invite_text;
    private String buy_text;

    public String getDay_duration() {
        return day_duration;
    }

    public void setDay_duration(String day_duration) {
        this.day_duration = day_duration;
    }

    public String getSign_in_today() {
        return sign_in_today;
    }

    public void setSign_in_today(String sign_in_today) {
        this.sign_in_today = sign_in_today;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setInvite_text(String invite_text) {
        this.invite_text = invite_text;
    }

    public String getInvite_text() {
        return invite_text;
    }

    public void setBuy_text(String buy_text) {
        this.buy_text = buy_text;
    }

    public String getBuy_text() {
        return buy_text;
    }
}
