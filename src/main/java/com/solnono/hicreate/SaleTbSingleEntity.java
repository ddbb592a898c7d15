/*
 * Parcelable holder of nine string fields for one item, flattened into a Parcel and rebuilt from
 * it in a fixed field order.
 */
package com.solnono.hicreate;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleTbSingleEntity implements Parcelable {

    private String title;
    private String String;
    private String buy_price;
    private String market_price;
    private String mall_name;
    private String goods_id;
    private String pict_url;
    private String coupon_amount;
    private String buy_return_commission;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.String);
        dest.writeString(this.buy_price);
        dest.writeString(this.market_price);
        dest.writeString(this.mall_name);
        dest.writeString(this.goods_id);
        dest.writeString(this.pict_url);
        dest.writeString(this.coupon_amount);
        dest.writeString(this.buy_return_commission);
    }

    public SaleTbSingleEntity() {
    }

    /**
     * Null fields come back as null, since writeString and readString carry nulls.
     */
    protected SaleTbSingleEntity(Parcel in) {
        this.title = in.readString();
        this.String = in.readString();
        this.buy_price = in.readString();
        this.market_price = in.readString();
        this.mall_name = in.readString();
        this.goods_id = in.readString();
        this.pict_url = in.readString();
        this.coupon_amount = in.readString();
        this.buy_return_commission = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances when unparceling.
     */
    public static final Parcelable.Creator<SaleTbSingleEntity> CREATOR = new Parcelable.Creator<SaleTbSingleEntity>() {
        @Override
        public SaleTbSingleEntity createFromParcel(Parcel source) {
            return new SaleTbSingleEntity(source);
        }

        @Override
        public SaleTbSingleEntity[] newArray(int size) {
            return new SaleTbSingleEntity[size];
        }
    };
}
