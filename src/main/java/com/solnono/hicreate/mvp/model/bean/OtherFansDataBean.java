/*
 * Holds one fan's profile and sales figures as a flat get/set bean with no logic. It shares most
 * field names with FansListDataBean.UsersBean but types some counts differently: fans_num,
 * user_order_num and fans_order_num are int here, while UsersBean keeps fans_num and
 * fans_order_num as String, so values cannot be copied between the two without conversion.
 */
package com.solnono.hicreate.mvp.model.bean;

public class OtherFansDataBean {

    private String id;
    private String grade_id;
    private String name;
    private String WeChat_ID;
    private String image;
    /**
     * invite_code and part exist only in this bean, not in UsersBean.
     */
    private String invite_code;
    private String spread_code;
    private String jr_yushou;
    private String part;
    private String phone;
    private String grade_name;
    /**
     * Primitive int fields read 0 when never set, so an unset count cannot be told apart from a
     * real zero; the String fields read null instead.
     */
    private int fans_num;
    private String order_num;
    /**
     * Amounts stay as text, so their format is whatever the stored string holds, and any sum needs
     * parsing first.
     */
    private String this_month_amount;
    private String last_month_amount;
    /**
     * user_order_num is kept apart from the String order_num; nothing in this class relates the
     * two.
     */
    private int user_order_num;
    private int fans_order_num;
    /**
     * Kept alongside last_month_amount; the two are independent fields and neither is derived from
     * the other.
     */
    private String last_monthly;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeChat_ID() {
        return WeChat_ID;
    }

    /**
     * The parameter name differs from the field, so the field is assigned without a this
     * qualifier.
     */
    public void setWeChat_ID(String weChatId) {
        WeChat_ID = weChatId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getSpread_code() {
        return spread_code;
    }

    public void setSpread_code(String spread_code) {
        this.spread_code = spread_code;
    }

    public String getJr_yushou() {
        return jr_yushou;
    }

    public void setJr_yushou(String jr_yushou) {
        this.jr_yushou = jr_yushou;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getThis_month_amount() {
        return this_month_amount;
    }

    public void setThis_month_amount(String this_month_amount) {
        this.this_month_amount = this_month_amount;
    }

    public String getLast_month_amount() {
        return last_month_amount;
    }

    public void setLast_month_amount(String last_month_amount) {
        this.last_month_amount = last_month_amount;
    }

    public int getUser_order_num() {
        return user_order_num;
    }

    public void setUser_order_num(int user_order_num) {
        this.user_order_num = user_order_num;
    }

    public int getFans_order_num() {
        return fans_order_num;
    }

    public void setFans_order_num(int fans_order_num) {
        this.fans_order_num = fans_order_num;
    }

    public String getLast_monthly() {
        return last_monthly;
    }

    public void setLast_monthly(String last_monthly) {
        this.last_monthly = last_monthly;
    }
}
