/*
 * Models one page of a fans listing: a total fan count plus a list of per-user entries, each a
 * plain get/set holder with no logic. FansListAdapter renders each UsersBean and picks one of two
 * row layouts by whether jr_yushou is null, so that field's nullness matters as well as its value.
 * Almost every value, counts and amounts included, is kept as a String, so any arithmetic needs
 * parsing by the caller; one_fans_num is the one int in UsersBean.
 */
package com.solnono.hicreate.mvp.model.bean;

import java.util.List;

public class FansListDataBean {
    /**
     * Total count kept as text; it is separate from the fans_num and one_fans_num values inside
     * each user entry.
     */
    private String fans_num;
    /**
     * May be null if never set; the getter returns this same list reference, so changes made
     * through it affect this bean.
     */
    private List<UsersBean> users;

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * One person in the list; nothing here checks values, but FansListAdapter calls equals on
     * grade_id, so that field must be non-null by the time a row is bound.
     */
    public static class UsersBean {
        private String id;
        private String name;
        private String image;
        private String grade_id;
        private String ctime;
        private String spread_code;
        private String grade_name;
        private String fans_num;
        private String order_num;
        /**
         * A non-empty inviter makes FansListAdapter hide the two count lines and show the inviter
         * instead.
         */
        private String inviter;
        /**
         * Null here selects the first row layout in FansListAdapter; any non-null value, even an
         * empty one, selects the second layout and is shown in its today-profit text view.
         */
        private String jr_yushou;
        private String this_month_amount;
        /**
         * FansListAdapter shows this field, not last_month_amount, in its last-month text view.
         */
        private String last_monthly;
        private String last_month_amount;
        private String WeChat_ID;
        private String phone;
        /**
         * The only primitive in this class, so it reads 0 when never set; the first row layout
         * shows it as the invite count.
         */
        private int one_fans_num;
        private String fans_order_num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getSpread_code() {
            return spread_code;
        }

        public void setSpread_code(String spread_code) {
            this.spread_code = spread_code;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getInviter() {
            return inviter;
        }

        public void setInviter(String inviter) {
            this.inviter = inviter;
        }

        public String getWeChat_ID() {
            return WeChat_ID;
        }

        public void setWeChat_ID(String weChatId) {
            WeChat_ID = weChatId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getJr_yushou() {
            return jr_yushou;
        }

        public void setJr_yushou(String jr_yushou) {
            this.jr_yushou = jr_yushou;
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

        public int getOne_fans_num() {
            return one_fans_num;
        }

        public void setOne_fans_num(int one_fans_num) {
            this.one_fans_num = one_fans_num;
        }

        public String getFans_order_num() {
            return fans_order_num;
        }

        public void setFans_order_num(String fans_order_num) {
            this.fans_order_num = fans_order_num;
        }

        public String getLast_monthly() {
            return last_monthly;
        }

        public void setLast_monthly(String last_monthly) {
            this.last_monthly = last_monthly;
        }
    }
}
