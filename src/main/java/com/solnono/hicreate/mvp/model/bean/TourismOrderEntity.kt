package com.solnono.hicreate.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

//旅游订单
class TourismOrderEntity {
    /**
     * Money stays text, e.g. "1200.00"; parse it before comparing or adding.
     */
    val actual_amount: String? = null//实支付	true	string	行程项价格 ://* 1200.00	0
    val cost: CostEntity? = null// 费用
    /**
     * Long, since millisecond timestamps such as 1554365382987 exceed Int's 2147483647.
     */
    val ctime //  1554365382987	0	下单时间
            : Long = 0
    val number //   payment201904041051600003	0	订单号
            : String? = null
    /**
     * Default -1 lies outside the 0 to 7 codes listed below.
     */
    val state = -1//状态  -1 //                0 预约确认中// 1 已确认// 2 未出行 //        3 已出行//
    //        4 超时取消 //      5 售后中 //       6 已取消//
    //        7 已拒绝
    val state_content: String? = null// 订单状态提示文字
    val state_txt: String? = null// 1已确认因航延取消全额退//-1毫无前兆所有//0毫无前兆所有
    val product: ProductEntity? = null
    val flight: ResourceRootBean.FlightEntity? = null// "flight": {//            "cabin": "舱位",//            "baggage_weight": "託运xx公斤"//        }
    val reserve: ReserveTourismBean? = null
    val invoice: InvoiceEntity? = null
    val settlement: SettlementEntity? = null
    val order_time: String? = null

    class ReserveTourismBean {
        val adult_num = 0// adult_num: {1},
        val children_num = 0// children_num: {0}
        val room_num = 0// room_num: {}
        val contact: String? = null//        "contact": "",
        val contact_phone: String? = null// "contact_phone": "",
        val email: String? = null//        email: "",
        val traveler: List<ReserveEntity>? = null
        // "traveler": [{
        //    "id": "",    //乘客id
        //    "name": "", //出行人卡件对似乎里人名（使用拼音）
        //    "sex_txt": "男",
        //    "nationality": "中国",//国籍cn
        //    "id_card": "",//身份证
        //    "guest_type_txt": "成人",
        //    "phone": ""  //手机号码
        // }]
    }

    class ProductEntity {
        val line_name: String? = null// 台北	true	line_name	string
        // 	线路名称
        val line_sub_name: String? = null// 四日游	//thing_name  线路子名字
        val line_item_name: String? = null// 深圳出发 最低6人成团	//线路子item名字（深圳最低人数）
        val line_item_sub_name: String? = null// 丰富的周边自由活动时间	//线路sub item名字
        val go_date: String? = null//线路出发日期（从第一天算起）
        val back_date: String? = null//线路返回日期（到最后一天算起）
        val go_week_date: String? = null//星期几
        val back_week_date: String? = null//星期几
        val ctime: String? = null//创建时间
    }

    class CostEntity {
        val adult_price: String? = null// adult_price: "2500.00",//成人精
        val children_price: String? = null// children_price: "2500.00",//儿童价格
        val num_room: Int = 0// num_room: 1,//房间数
        val room_diff_price: String? = null// room_diff_price: "400.00",//房差
    }

    //不开出收据的时候是 邮箱
    class InvoiceEntity {
        val state = -1// invoice.state == 1 收据已发送 已开收据 (异步接口显示彩色图标可点击)
        // invoice.state == 2  签证的可以点击显示 "理论上只有签证才能改"
        // =-1 显示未开  ==0 显示不需要=true
        val electronic_invoice: String? = null// 电子收据邮箱
        // "ctime": 1554363865090  //更改时间
    }

    class SettlementEntity {
        val js_state = -1// 0=|=1=|=2=|=3
        val js_amount: String? = null

        // 结算金额
    }

    class ReserveEntity() : Parcelable {
        var nationality: String? = null//中国  显示方式多 判断cn
        var traveler: String? = null// 名字
        var id_card: String? = null// 身份证
        var phone: String? = null// 手机号
        var id: String? = null//1  身份证号，非cn才有
        var sex_txt: String? = null//  为男为女
        var guest_type_txt: String? = null// 儿童(3岁以内)//儿童(3至12岁))//老人(65岁以上)) 显示儿童、成人

        /**
         * Reads must follow writeToParcel field for field. Parcel keeps no names, so reordering
         * either side shifts every later value into the wrong property.
         */
        constructor(parcel: Parcel) : this() {
            nationality = parcel.readString()
            traveler = parcel.readString()
            id_card = parcel.readString()
            phone = parcel.readString()
            id = parcel.readString()
            sex_txt = parcel.readString()
            guest_type_txt = parcel.readString()
        }

        /**
         * All seven are nullable strings. writeString accepts null and readString gives null back,
         * so absent values survive the round trip.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(nationality)
            parcel.writeString(traveler)
            parcel.writeString(id_card)
            parcel.writeString(phone)
            parcel.writeString(id)
            parcel.writeString(sex_txt)
            parcel.writeString(guest_type_txt)
        }

        /**
         * 0 because only strings are written, no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so it becomes the static CREATOR field Android looks up when unparcelling
         * this type.
         */
        companion object CREATOR : Parcelable.Creator<ReserveEntity> {
            override fun createFromParcel(parcel: Parcel): ReserveEntity {
                return ReserveEntity(parcel)
            }

            /**
             * Slots stay null until the framework fills them, hence the nullable element type.
             */
            override fun newArray(size: Int): Array<ReserveEntity?> {
                return arrayOfNulls(size)
            }
        }

    }

}
