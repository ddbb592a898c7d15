/*
 * Builds request parameters for the shop and goods endpoints and hands each set to the service
 * method of the same name on RetrofitManager.service. It then returns that call's Observable after
 * compose(SchedulerUtils.ioToMain()). Most methods collect their arguments into a fresh HashMap,
 * drop any that TextUtils.isEmpty rejects, add a few fixed values, and make the call. Some take
 * the token as an argument, while others read it from SPUtils on each call and so send whatever
 * token is stored at that moment. The class holds no fields, so the methods share no state and
 * need no call order.
 */
package com.solnono.hicreate.mvp.model

import android.content.Context
import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.ActivityUrlBean
import com.solnono.hicreate.mvp.model.bean.BrandGroupBean
import com.solnono.hicreate.mvp.model.bean.BrandInfoBean
import com.solnono.hicreate.mvp.model.bean.BrandItemBean
import com.solnono.hicreate.mvp.model.bean.HomeChanelGoodsBean
import com.solnono.hicreate.mvp.model.bean.LootingRootBean
import com.solnono.hicreate.mvp.model.bean.RecommendRootBean
import com.solnono.hicreate.mvp.model.bean.RecommendSearchBean
import com.solnono.hicreate.mvp.model.bean.SaleJdItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleJdSingleBean
import com.solnono.hicreate.mvp.model.bean.SalePddItemListBean
import com.solnono.hicreate.mvp.model.bean.SalePddSingleBean
import com.solnono.hicreate.mvp.model.bean.SaleTbItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleTbSingleBean
import com.solnono.hicreate.mvp.model.bean.SaleVphItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleVphSingleBean
import com.solnono.hicreate.mvp.model.bean.ShopSearchBean
import com.solnono.hicreate.mvp.model.bean.TBActivityRootBean
import com.solnono.hicreate.mvp.model.bean.TBCateBean
import com.solnono.hicreate.mvp.model.bean.TBRootBean
import com.solnono.hicreate.mvp.model.bean.TCouponBean
import com.solnono.hicreate.mvp.model.bean.TGoodBean
import com.solnono.hicreate.mvp.model.bean.TPwdBean
import com.solnono.hicreate.mvp.model.bean.TbBrandCateBean
import com.solnono.hicreate.mvp.model.bean.TbNineBean
import com.solnono.hicreate.mvp.model.bean.TbNineCateBean
import com.solnono.hicreate.mvp.model.bean.TbSpikeBean
import com.solnono.hicreate.utils.util.SPUtils
import com.ut.device.UTDevice
import io.reactivex.Observable

/**
 * Has no constructor arguments or fields; each call builds its own map, so one instance can be
 * reused for every request below.
 */
class TShopModel {

    /**
     * Passes the token string straight to the service with no empty check, unlike the map-based
     * methods, so an empty token is still sent as given.
     */
    fun reqTbCateList(token: String) : Observable<Base<TBCateBean>> = RetrofitManager.service.reqTbCateList(token).compose(SchedulerUtils.ioToMain())

    /**
     * The caller supplies device_value, while the token comes from SPUtils; compare
     * reqRecommendKeyList, which looks the device value up itself.
     */
    fun reqTaoBaoHomeList(device_value: String) : Observable<Base<TBRootBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        // TextUtils.isEmpty returns true for null as well as "", so the !! below only runs on a
        // non-null, non-empty token.
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(device_value)) {
            map["device_value"] = device_value
        }
        // device_type is always sent as UTDID, even when device_value was empty and left out. For
        // example, with no stored token and device_value "", the map is just {device_type=UTDID}.
        map["device_type"] = "UTDID"
        return RetrofitManager.service.reqTaoBaoHomeList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Builds the same token, device_value and device_type entries as reqTaoBaoHomeList and adds
     * page.
     */
    fun reqTaoBaoRecommendList(device_value: String,page: String) : Observable<Base<RecommendRootBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(device_value)) {
            map["device_value"] = device_value
        }
        map["device_type"] = "UTDID"
        // page is put without a check because its type is non-null, so an empty page string is
        // still sent as an empty value.
        map["page"] = page
        return RetrofitManager.service.reqTaoBaoRecommendList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Like reqTbCateList, the token goes straight to the service without an empty check.
     */
    fun reqTbBrandCateList(token: String) : Observable<Base<TbBrandCateBean>> = RetrofitManager.service
            .reqTbBrandCateList(token).compose(SchedulerUtils.ioToMain())


    /**
     * Every key is optional. For example, reqBrandList("", null, "20") produces {min_id=20},
     * because TextUtils.isEmpty rejects both the empty token and the null cid.
     */
    fun reqBrandList(token: String,cid: String?,min_id: String?) : Observable<Base<BrandItemBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(cid)) {
            map["cid"] = cid!!
        }
        if (!TextUtils.isEmpty(min_id)) {
            map["min_id"] = min_id!!
        }
        return RetrofitManager.service.reqBrandList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * cid is non-null here, unlike in reqBrandList, yet an empty cid is still dropped by the check
     * below.
     */
    fun reqBrandShopList(token: String,cid: String,min_id: String?) : Observable<Base<BrandGroupBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(cid)) {
            map["cid"] = cid
        }
        if (!TextUtils.isEmpty(min_id)) {
            map["min_id"] = min_id!!
        }
        return RetrofitManager.service.reqBrandShopList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Only the non-empty filters become keys, so when order is null or "" the request carries no
     * order key at all rather than an empty one.
     */
    fun reqSingleBrandShopList(token: String,brand_id: String?,min_id: String?,order: String?) : Observable<Base<BrandInfoBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(brand_id)) {
            map["brand_id"] = brand_id!!
        }
        if (!TextUtils.isEmpty(min_id)) {
            map["min_id"] = min_id!!
        }
        if (!TextUtils.isEmpty(order)) {
            map["order"] = order!!
        }
        return RetrofitManager.service.reqSingleBrandShopList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Each of the seven arguments maps onto a key of the same name. The price bounds are checked
     * separately, so start_price can be sent without end_price and the reverse.
     */
    fun reqCateShopList(token: String,keyword: String?,page: String?, sort: String?, start_price: String?, end_price: String?, has_coupon: String?) : Observable<Base<TGoodBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(sort)) {
            map["sort"] = sort!!
        }
        if (!TextUtils.isEmpty(start_price)) {
            map["start_price"] = start_price!!
        }
        if (!TextUtils.isEmpty(end_price)) {
            map["end_price"] = end_price!!
        }
        if (!TextUtils.isEmpty(has_coupon)) {
            map["has_coupon"] = has_coupon!!
        }
        return RetrofitManager.service.reqCateShopList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Uses pageIndex, is_coupon and price_range_start/price_range_end, key names that differ from
     * reqCateShopList's page, has_coupon and start_price/end_price.
     */
    fun reqShopSearchList(token: String,keyword: String?,type: String?,pageIndex: String?,sort: String?,is_coupon: String?,price_range_start: String?,price_range_end: String?) : Observable<Base<ShopSearchBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword!!
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(price_range_start)) {
            map["price_range_start"] = price_range_start!!
        }
        if (!TextUtils.isEmpty(price_range_end)) {
            map["price_range_end"] = price_range_end!!
        }
        if (!TextUtils.isEmpty(pageIndex)) {
            map["pageIndex"] = pageIndex!!
        }
        if (!TextUtils.isEmpty(sort)) {
            map["sort"] = sort!!
        }
        if (!TextUtils.isEmpty(is_coupon)) {
            map["is_coupon"] = is_coupon!!
        }
        // pageSize is always 10 here and the caller cannot change it; reqCateGoodsList takes
        // pageSize as an argument instead.
        map["pageSize"] = "10"
        return RetrofitManager.service.reqShopSearchList(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqNineList(token: String) : Observable<Base<TbNineCateBean>> = RetrofitManager.service
            .reqNineList(token).compose(SchedulerUtils.ioToMain())

    /**
     * Returns the same result type, TbNineBean, as reqBangDanList, though the two send different
     * filters.
     */
    fun reqNineShopList(token: String,min_id: String?,type: String?,order: String?) : Observable<Base<TbNineBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(min_id)) {
            map["min_id"] = min_id!!
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(order)) {
            map["order"] = order!!
        }
        return RetrofitManager.service.reqNineShopList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Wraps the single token in a map, while reqTbCateList and reqNineList pass the token string
     * itself. An empty token yields an empty map.
     */
    fun reqBangDanCateList(token: String) : Observable<Base<LootingRootBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        return RetrofitManager.service
                .reqBangDanCateList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The order in which keys are put does not matter, since HashMap keeps no insertion order.
     */
    fun reqBangDanList(token: String,sale_type: String?,cid: String?,min_id: String?) : Observable<Base<TbNineBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(sale_type)) {
            map["sale_type"] = sale_type!!
        }
        if (!TextUtils.isEmpty(min_id)) {
            map["min_id"] = min_id!!
        }
        if (!TextUtils.isEmpty(cid)) {
            map["cid"] = cid!!
        }
        return RetrofitManager.service.reqBangDanList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * hour_type and min_id are sent only when non-empty. A call with min_id null therefore carries
     * no min_id key, only token and hour_type if present.
     */
    fun reqSpikeList(token: String,hour_type: String?,min_id: String?) : Observable<Base<TbSpikeBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(hour_type)) {
            map["hour_type"] = hour_type!!
        }
        if (!TextUtils.isEmpty(min_id)) {
            map["min_id"] = min_id!!
        }
        return RetrofitManager.service.reqSpikeList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends at most two keys: token and activity_id, each only when non-empty.
     */
    fun reqActivityUrl(token: String,activity_id: String?) : Observable<Base<ActivityUrlBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(activity_id)) {
            map["activity_id"] = activity_id!!
        }
        return RetrofitManager.service.reqActivityUrl(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Builds exactly the same map as reqTCoupon from the same four arguments; the two differ only
     * in the service method and the result type.
     */
    fun reqTPwd(token: String,goods_id: String?,type: String?,title: String?) : Observable<Base<TPwdBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id!!
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(title)) {
            map["title"] = title!!
        }
        return RetrofitManager.service.reqTPwd(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same map shape as reqTPwd, sent to reqTCoupon, with the result read as TCouponBean.
     */
    fun reqTCoupon(token: String,goods_id: String?,type: String?,title: String?) : Observable<Base<TCouponBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id!!
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(title)) {
            map["title"] = title!!
        }
        return RetrofitManager.service.reqTCoupon(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * pageSize comes from the caller here. If it is null or empty, no pageSize key is sent at all.
     */
    fun reqCateGoodsList(token: String,type: String?,pageIndex: String?,pageSize: String?,keyword: String?,is_coupon: String?,sort: String?) : Observable<Base<TGoodBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(pageIndex)) {
            map["pageIndex"] = pageIndex!!
        }
        if (!TextUtils.isEmpty(pageSize)) {
            map["pageSize"] = pageSize!!
        }
        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword!!
        }
        if (!TextUtils.isEmpty(is_coupon)) {
            map["is_coupon"] = is_coupon!!
        }
        if (!TextUtils.isEmpty(sort)) {
            map["sort"] = sort!!
        }
        return RetrofitManager.service.reqCateGoodsList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The page key is named page here, not pageIndex as in reqCateGoodsList.
     */
    fun reqActivityCateShopList(token: String,activity_id: String?,page: String?) : Observable<Base<TBActivityRootBean>> {
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(activity_id)) {
            map["activity_id"] = activity_id!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        return RetrofitManager.service.reqActivityCateShopList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Most keys are fixed: type "3", pageSize "10", sort "sales_desc" and is_coupon "1". Only
     * token, pageIndex and keyword vary between calls, and only token is checked.
     */
    fun reqHcCateGoodsList(pageIndex: String?,keyword: String?) : Observable<Base<HomeChanelGoodsBean>> {
        // pageIndex and keyword are put as given, even when null
        val map = HashMap<String, String?>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        map["type"] = "3"
        map["pageSize"] = "10"
        map["pageIndex"] = pageIndex
        map["keyword"] = keyword
        map["sort"] = "sales_desc"
        map["is_coupon"] = "1"
        // The cast changes only the static type, since generic types are erased at runtime. The
        // same map object, including any null values put above, is what reaches the service.
        @Suppress("UNCHECKED_CAST")
        return RetrofitManager.service.reqHcCateGoodsList(map as Map<String, String>).compose(SchedulerUtils.ioToMain())
    }

    //淘宝, 京东, 拼多多, 唯品会
    fun reqTbSingle(goods_id: String?) : Observable<Base<SaleTbSingleBean>> {
        // Reads the token from SPUtils on each call. When goods_id is null or empty it is dropped,
        // leaving a map that holds at most the token.
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id!!
        }
        return RetrofitManager.service.reqTbSingle(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * reqTbItemList, reqJdItemList and reqVphItemList build identical token and page maps and
     * differ only in the service call and the result bean.
     */
    fun reqTbItemList(page: String?) : Observable<Base<SaleTbItemListBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        return RetrofitManager.service.reqTbItemList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same map shape as reqTbSingle, sent to reqJdSingle and read as SaleJdSingleBean.
     */
    fun reqJdSingle(goods_id: String?) : Observable<Base<SaleJdSingleBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id!!
        }
        return RetrofitManager.service.reqJdSingle(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same token and page map as reqTbItemList; a null page sends only the stored token.
     */
    fun reqJdItemList(page: String?) : Observable<Base<SaleJdItemListBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        return RetrofitManager.service.reqJdItemList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same map shape as reqTbSingle, sent to reqPddSingle.
     */
    fun reqPddSingle(goods_id: String?) : Observable<Base<SalePddSingleBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id!!
        }
        return RetrofitManager.service.reqPddSingle(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Adds list_id beside page, the only item-list method here with a second filter. Each key is
     * still sent only when non-empty.
     */
    fun reqPddItemList(page: String?,list_id: String?) : Observable<Base<SalePddItemListBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(list_id)) {
            map["list_id"] = list_id!!
        }
        return RetrofitManager.service.reqPddItemList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same map shape as reqTbSingle, sent to reqVphSingle.
     */
    fun reqVphSingle(goods_id: String?) : Observable<Base<SaleVphSingleBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id!!
        }
        return RetrofitManager.service.reqVphSingle(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same token and page map as reqTbItemList, sent to reqVphItemList.
     */
    fun reqVphItemList(page: String?) : Observable<Base<SaleVphItemListBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        return RetrofitManager.service.reqVphItemList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Builds the same map as reqSimilarList2 from the same three arguments. Only the service
     * method and the result bean differ: ShopSearchBean here, RecommendSearchBean there.
     */
    fun reqSimilarList(page: String?,goods_id: String?,type: String?) : Observable<Base<ShopSearchBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id!!
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        return RetrofitManager.service.reqSimilarList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Apart from the service method and result type, this mirrors reqSimilarList key for key.
     */
    fun reqSimilarList2(page: String?,goods_id: String?,type: String?) : Observable<Base<RecommendSearchBean>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(goods_id)) {
            map["goods_id"] = goods_id!!
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        return RetrofitManager.service.reqSimilarList2(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike reqTaoBaoHomeList, the device value is fetched here through
     * UTDevice.getUtdid(context) instead of being passed in. The result is a list of
     * ShopSearchEntity wrapped in Base.
     */
    fun reqRecommendKeyList(context: Context?,page: String?,type: String?) : Observable<Base<List<ShopSearchBean.ShopSearchEntity>>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        val utdid = UTDevice.getUtdid(context)
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        // The UTDID is sent as device_value only when non-empty, while device_type UTDID below is
        // always sent. With an empty id and no token, type or page, the map is just
        // {device_type=UTDID}.
        if (!TextUtils.isEmpty(utdid)) {
            map["device_value"] = utdid
        }
        map["device_type"] = "UTDID"
        return RetrofitManager.service.reqRecommendKeyList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Builds an identical map to reqRecommendKeyList. Only the service method and the list element
     * type, RecommendSearchEntity, differ.
     */
    fun reqRecommendKeyList2(context: Context?,page: String?,type: String?) : Observable<Base<List<ShopSearchBean.RecommendSearchEntity>>> {
        val map = HashMap<String, String>()
        var util = SPUtils.getInstance()
        val token = util.token
        val utdid = UTDevice.getUtdid(context)
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token!!
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(utdid)) {
            map["device_value"] = utdid
        }
        map["device_type"] = "UTDID"
        return RetrofitManager.service.reqRecommendKeyList2(map).compose(SchedulerUtils.ioToMain())
    }
}
