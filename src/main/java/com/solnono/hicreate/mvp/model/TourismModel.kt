/*
 * Builds request parameters for a travel-booking backend and returns RxJava Observables, one
 * method per endpoint on RetrofitManager.service. Each method creates a new HashMap and reads the
 * current token from SPUtils at call time. It copies each argument into the map only when
 * TextUtils.isEmpty reports it non-null and non-empty, then applies the SchedulerUtils.ioToMain()
 * transformer to the service call. The class keeps no fields, so its methods share no state and
 * can be called in any order. Nothing here subscribes; the caller owns the subscription, its error
 * handling and its disposal.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils

import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.solnono.hicreate.mvp.model.bean.CheckCancelBean
import com.solnono.hicreate.mvp.model.bean.CollectItemBean
import com.solnono.hicreate.mvp.model.bean.CommonBean
import com.solnono.hicreate.mvp.model.bean.DateMonthRootBean
import com.solnono.hicreate.mvp.model.bean.DayCountBean
import com.solnono.hicreate.mvp.model.bean.DestinationRootBean
import com.solnono.hicreate.mvp.model.bean.LineCityRootEntity
import com.solnono.hicreate.mvp.model.bean.LocationRootBean
import com.solnono.hicreate.mvp.model.bean.NavTourismItemEntity
import com.solnono.hicreate.mvp.model.bean.ResourceRootBean
import com.solnono.hicreate.mvp.model.bean.TourismAllEntity
import com.solnono.hicreate.mvp.model.bean.TourismFreedRootBean
import com.solnono.hicreate.mvp.model.bean.TourismHomeBean
import com.solnono.hicreate.mvp.model.bean.TourismOrderEntity
import com.solnono.hicreate.mvp.model.bean.TourismPayAliEntity
import com.solnono.hicreate.mvp.model.bean.TourismPayBean
import com.solnono.hicreate.mvp.model.bean.TourismPayChatEntity
import com.solnono.hicreate.mvp.model.bean.TourismRootBean
import com.solnono.hicreate.mvp.model.bean.TourismShareCommissionBean
import com.solnono.hicreate.mvp.model.bean.TourismShopEntity
import com.solnono.hicreate.mvp.model.bean.TourismShopItemRoot
import com.solnono.hicreate.mvp.model.bean.TourismToastBean
import com.solnono.hicreate.mvp.model.bean.TravelOrderBean
import com.solnono.hicreate.mvp.model.bean.TravelOrderRootBean
import com.solnono.hicreate.mvp.model.bean.TravelerListRootEntity
import com.solnono.hicreate.utils.util.Md5Util
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.Observable

/**
 * Kotlin parameter names often differ from the map keys (minePrice goes out as min_price, citName
 * as select_city_name). When changing a method, the key string is what the service sees, not the
 * parameter name.
 */
class TourismModel {

    /**
     * Example: with a stored non-empty token, reqTravelLineDetail("12", "") builds {token, id=12}.
     * city_code is dropped because "" counts as empty, so the service receives two entries.
     */
    fun reqTravelLineDetail(id: String?, city_code: String?): Observable<Base<TourismRootBean>> {
        val map = HashMap<String, String>()
        // The token is read fresh on every call, so a login or logout between calls changes what
        // the next request carries. When it is null or empty, the request goes out with no token
        // key at all.
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(id)) {
            // The !! cannot throw here: TextUtils.isEmpty returns true for null, so this branch
            // only runs for a non-null, non-empty id. The same holds for every !! in this class.
            map["id"] = id!!
        }
        if (!TextUtils.isEmpty(city_code)) {
            map["city_code"] = city_code!!
        }
        // compose applies the SchedulerUtils.ioToMain() transformer to the service's Observable
        // and hands it back unsubscribed.
        return RetrofitManager.service.reqTravelLineDetail(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Each of the four arguments is checked on its own, so any subset can be sent, for example
     * only share_commission with no id.
     */
    fun reqTravelItem(id: String?, share_commission: String?, return_commission: String?, minePrice: String?): Observable<Base<TourismRootBean.ItemListInfoEntity>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(id)) {
            map["id"] = id!!
        }
        if (!TextUtils.isEmpty(share_commission)) {
            map["share_commission"] = share_commission!!
        }
        if (!TextUtils.isEmpty(return_commission)) {
            map["return_commission"] = return_commission!!
        }
        if (!TextUtils.isEmpty(minePrice)) {
            // minePrice goes out under the key min_price, while share_commission and
            // return_commission keep their own names.
            map["min_price"] = minePrice!!
        }
        return RetrofitManager.service.reqTravelItem(map).compose(SchedulerUtils.ioToMain())
    }


    /**
     * Both reqAddCollect and reqCancelCollect key the line by line_id. The add call also forwards
     * price and line_type when they are non-empty.
     */
    fun reqAddCollect(line_id: String?, price: String?, line_type: String?): Observable<Base<Any>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(line_id)) {
            map["line_id"] = line_id!!
        }
        if (!TextUtils.isEmpty(price)) {
            map["price"] = price!!
        }
        if (!TextUtils.isEmpty(line_type)) {
            map["line_type"] = line_type!!
        }
        return RetrofitManager.service.reqAddCollect(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * An empty line_id still issues the request, carrying only the token; no local check stops the
     * call.
     */
    fun reqCancelCollect(line_id: String?): Observable<Base<Any>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(line_id)) {
            map["line_id"] = line_id!!
        }

        return RetrofitManager.service.reqCancelCollect(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * page is passed on exactly as given, with no parsing or range check, so any text reaches the
     * service unchanged. An empty page is left out.
     */
    fun reqCollectList(page: String?): Observable<Base<MutableList<CollectItemBean>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        return RetrofitManager.service.reqCollectList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * reqTourismShop and reqShopLineList both key by supplier_id. The list call also sends
     * cityCode under city_code.
     */
    fun reqTourismShop(supplier_id: String?): Observable<Base<TourismShopEntity>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(supplier_id)) {
            map["supplier_id"] = supplier_id!!
        }
        return RetrofitManager.service.reqTourismShop(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqShopLineList(supplier_id: String?, cityCode: String?): Observable<Base<TourismShopItemRoot>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(supplier_id)) {
            map["supplier_id"] = supplier_id!!
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }
        return RetrofitManager.service.reqShopLineList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The five filters are independent. Example: supplier_id "7", sort_name "", sort_val "desc",
     * page "2" builds {token, supplier_id=7, sort_val=desc, page=2}, so sort_val can be sent
     * without sort_name.
     */
    fun reqShopLineAll(supplier_id: String?,
                       sort_name: String?,
                       sort_val: String?,
                       cityCode: String?,
                       page: String?): Observable<Base<MutableList<TourismAllEntity>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(supplier_id)) {
            map["supplier_id"] = supplier_id!!
        }
        if (!TextUtils.isEmpty(sort_name)) {
            map["sort_name"] = sort_name!!
        }
        if (!TextUtils.isEmpty(sort_val)) {
            map["sort_val"] = sort_val!!
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        return RetrofitManager.service.reqShopLineAll(map).compose(SchedulerUtils.ioToMain())
    }


    //出游精选/定制范围
    fun reqTravelLine(page: String?, cityCode: String?): Observable<Base<MutableList<NavTourismItemEntity>>> {
        // Builds the same page plus city_code map as reqTravelItemList, reqTravelFreedom and
        // reqTeamFreedom. Those methods differ only in which service method they call.
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }
        return RetrofitManager.service.reqTravelLine(map).compose(SchedulerUtils.ioToMain())
    }

    //出发城市一级四级
    fun reqDepartureSelect(id: String?, cityCode: String?): Observable<Base<MutableList<LineCityRootEntity>>> {
        // id and cityCode go out under id and city_code. reqCheckLocation below builds the
        // identical map and differs only in its endpoint and in returning Base<Any>.
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(id)) {
            map["id"] = id!!
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }
        return RetrofitManager.service.reqDepartureSelect(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqCheckLocation(id: String?, cityCode: String?): Observable<Base<Any>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(id)) {
            map["id"] = id!!
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }
        return RetrofitManager.service.reqCheckLocation(map).compose(SchedulerUtils.ioToMain())
    }

    //选项日期
    fun reqDatePriceList(lineId: String?, itemId: String?, cityCode: String?): Observable<Base<MutableList<DateMonthRootBean>>> {
        // lineId and itemId are renamed to line_id and item_id. Any of the three may be absent and
        // the request is still sent.
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(lineId)) {
            map["line_id"] = lineId!!
        }
        if (!TextUtils.isEmpty(itemId)) {
            map["item_id"] = itemId!!
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }
        return RetrofitManager.service.reqDatePriceList(map).compose(SchedulerUtils.ioToMain())
    }


    /**
     * The city arguments are sent under select_city_code and select_city_name. This is the only
     * method in the class that uses those keys instead of city_code.
     */
    fun reqAddHistoryDeparture(cityCode: String?, citName: String?, type: String?): Observable<Base<Any>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["select_city_code"] = cityCode!!
        }

        if (!TextUtils.isEmpty(citName)) {
            map["select_city_name"] = citName!!
        }

        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }
        return RetrofitManager.service.reqAddHistoryDeparture(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Each of the thirteen filters is checked on its own. The parameter comments say a departure
     * city or a label must be given, but this method leaves that rule to the service and sends
     * whatever is non-empty.
     */
    fun reqTourismLineSearchList(aim_type: String?,//搜索类型1标签2其他
                                 aim_name: String?,//搜索结果目的地
                                 depart_city_code: String?,//	int	出发城市code(出发城市和目的地至少有一个)
                                 label_id: String?,//	int	标签ID(出发城市和目的地至少有一个)
                                 line_type: String?,//	int	线路类型1定制2自由3包团
                                 supplier_id: String?,//	int	商户ID
                                 s_price: String?,//	int	价格搜索
                                 e_price: String?,
                                 sort_name: String?,//	int	排序字段
                                 sort_val: String?,//	int	默认asc/desc降序
                                 trip_day: String?,//	int	天数搜索
                                 depart_date: String?,
                                 page: String?): Observable<Base<MutableList<NavTourismItemEntity>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(aim_type)) {
            map["aim_type"] = aim_type!!
        }
        if (!TextUtils.isEmpty(aim_name)) {
            map["aim_name"] = aim_name!!
        }
        if (!TextUtils.isEmpty(depart_city_code)) {
            map["depart_city_code"] = depart_city_code!!
        }
        if (!TextUtils.isEmpty(label_id)) {
            map["label_id"] = label_id!!
        }
        if (!TextUtils.isEmpty(line_type)) {
            map["line_type"] = line_type!!
        }
        if (!TextUtils.isEmpty(supplier_id)) {
            map["supplier_id"] = supplier_id!!
        }
        // s_price and e_price are checked separately, so a lower bound alone, an upper bound
        // alone, or both can be sent. The two values are not compared here.
        if (!TextUtils.isEmpty(s_price)) {
            map["s_price"] = s_price!!
        }
        if (!TextUtils.isEmpty(e_price)) {
            map["e_price"] = e_price!!
        }
        if (!TextUtils.isEmpty(sort_name)) {
            map["sort_name"] = sort_name!!
        }
        if (!TextUtils.isEmpty(sort_val)) {
            map["sort_val"] = sort_val!!
        }
        if (!TextUtils.isEmpty(trip_day)) {
            map["trip_day"] = trip_day!!
        }
        if (!TextUtils.isEmpty(depart_date)) {
            map["depart_date"] = depart_date!!
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        // Both reqTourismLineSearchList overloads end in the same reqLineSearch service call.
        return RetrofitManager.service.reqLineSearch(map).compose(SchedulerUtils.ioToMain())
    }


    /**
     * The short overload sends its city as city_code, while the long one sends depart_city_code.
     * The same reqLineSearch endpoint therefore receives different keys depending on which
     * overload is called.
     */
    fun reqTourismLineSearchList(aim_type: String?, aim_name: String?, cityCode: String?, page: String?): Observable<Base<MutableList<NavTourismItemEntity>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(aim_type)) {

            map["aim_type"] = aim_type!!
        }
        if (!TextUtils.isEmpty(aim_name)) {

            map["aim_name"] = aim_name!!
        }
        if (!TextUtils.isEmpty(page)) {

            map["page"] = page!!
        }

        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }

        return RetrofitManager.service.reqLineSearch(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends only token and city_code, to reqSearchRecommend. An empty cityCode leaves at most the
     * token.
     */
    fun reqTourismLineRecommendList(cityCode: String?): Observable<Base<MutableList<NavTourismItemEntity>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }
        return RetrofitManager.service.reqSearchRecommend(map).compose(SchedulerUtils.ioToMain())
    }


    /**
     * reqTravelIndex, reqTravelDestination, reqSelectTripDay, reqFreedomIndex, reqTeamIndex,
     * reqReView and reqShowShareCommission take no arguments. Their map holds at most the token,
     * and with no stored token they send an empty map.
     */
    fun reqTravelIndex(): Observable<Base<TourismHomeBean>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        return RetrofitManager.service.reqTravelIndex(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * page and cityCode are omitted independently, so a call with both empty sends only the token
     * to reqTravelItemList.
     */
    fun reqTravelItemList(page: String?, cityCode: String?): Observable<Base<MutableList<NavTourismItemEntity>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }
        return RetrofitManager.service.reqTravelItemList(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqTravelDestination(): Observable<Base<MutableList<DestinationRootBean>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        return RetrofitManager.service.reqTravelDestination(map).compose(SchedulerUtils.ioToMain())
    }


    fun reqSelectTripDay(): Observable<Base<MutableList<DayCountBean>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        return RetrofitManager.service.reqSelectTripDay(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * reqFreedomIndex and reqTeamIndex both decode into TourismFreedRootBean and differ only in
     * their endpoint.
     */
    fun reqFreedomIndex(): Observable<Base<TourismFreedRootBean>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        return RetrofitManager.service.reqFreedomIndex(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same parameter handling as reqTeamFreedom below; only the service method differs.
     */
    fun reqTravelFreedom(page: String?, cityCode: String?): Observable<Base<MutableList<NavTourismItemEntity>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }
        return RetrofitManager.service.reqTravelFreedom(map).compose(SchedulerUtils.ioToMain())
    }


    fun reqTeamIndex(): Observable<Base<TourismFreedRootBean>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        return RetrofitManager.service.reqTeamIndex(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqTeamFreedom(page: String?, cityCode: String?): Observable<Base<MutableList<NavTourismItemEntity>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(cityCode)) {
            map["city_code"] = cityCode!!
        }
        return RetrofitManager.service.reqTeamFreedom(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * type and keyword are checked independently; an empty keyword is left out rather than sent
     * blank.
     */
    fun reqDepartureSearch(type: String?, keyword: String?): Observable<Base<MutableList<LocationRootBean.LocationItemEntity>>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type!!
        }

        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword!!
        }
        return RetrofitManager.service.reqDepartureSearch(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * reqCommonDev is the only method that never reads SPUtils and never adds a token, so the
     * service always receives an empty map from it.
     */
    fun reqCommonDev(): Observable<Base<TourismToastBean>> {
        val map = HashMap<String, String>()

        return RetrofitManager.service.reqCommonDev(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqReView(): Observable<Base<CommonBean>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        return RetrofitManager.service.reqReView(map).compose(SchedulerUtils.ioToMain())
    }

    //订单资源以及规模
    fun reqMakeUp(id: String?,
                  adult_num: String?,
                  children_num: String?): Observable<Base<ResourceRootBean>> {
        // adult_num and children_num are forwarded as raw strings, with no check here that they
        // are numeric or positive.
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(id)) {
            map["id"] = id!!
        }
        if (!TextUtils.isEmpty(adult_num)) {
            map["adult_num"] = adult_num!!
        }
        if (!TextUtils.isEmpty(children_num)) {
            map["children_num"] = children_num!!
        }
        return RetrofitManager.service.reqMakeUp(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The id argument is sent under traveler_id, and that key is absent when id is empty. Because
     * the map is a HashMap, the order of the puts below has no effect on its contents.
     */
    fun reqTravelerSave(id: String?, phone: String?, sex: String?, traveler: String?, id_card: String?): Observable<Base<Any>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }

        if (!TextUtils.isEmpty(phone)) {
            map["phone"] = phone!!
        }

        if (!TextUtils.isEmpty(sex)) {
            map["sex"] = sex!!
        }

        if (!TextUtils.isEmpty(traveler)) {
            map["traveler"] = traveler!!
        }

        if (!TextUtils.isEmpty(id_card)) {
            map["id_card"] = id_card!!
        }
        if (!TextUtils.isEmpty(id)) {
            map["traveler_id"] = id!!
        }

        // Calls reqTravelSave, and reqTravelerList below calls reqTravelList, so the model method
        // names and the service method names differ.
        return RetrofitManager.service.reqTravelSave(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqTravelerList(page: String?): Observable<Base<TravelerListRootEntity>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }

        return RetrofitManager.service.reqTravelList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Uses the same traveler_id key as reqTravelerSave, and an empty travelerId sends only the
     * token.
     */
    fun reqTravelDel(travelerId: String?): Observable<Base<Any>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(travelerId)) {
            map["traveler_id"] = travelerId!!
        }

        return RetrofitManager.service.reqTravelDel(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Arguments come in the order adultNum, roomNum, id, childrenNum, unlike reqMakeUp's id,
     * adult, children. All four are String?, so positional callers get no type error if they mix
     * them up.
     */
    fun reqResourceWrite(adultNum: String?, roomNum: String?, id: String?, childrenNum: String?): Observable<Base<TravelOrderBean>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(adultNum)) {
            map["adult_num"] = adultNum!!
        }
        if (!TextUtils.isEmpty(roomNum)) {
            map["room_num"] = roomNum!!
        }

        if (!TextUtils.isEmpty(id)) {
            map["id"] = id!!
        }

        if (!TextUtils.isEmpty(childrenNum)) {
            map["children_num"] = childrenNum!!
        }
        return RetrofitManager.service.reqResourceWrite(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Seventeen optional fields plus the token, each checked on its own. For example, invoice_type
     * can be sent while rise, ein and the bank fields are all empty. The map keys match the
     * parameter names one to one.
     */
    fun reqSaveTravelOrder(contact: String?, contact_phone: String?, email: String?, id: String?, guest_comments: String?, traveler_id: String?, invoice_type: String?, rise: String?, detail_type: String?, ein: String?, address: String?, phone: String?, bank_name: String?, bank_account: String?, adult_num: String?, children_num: String?, room_num: String?): Observable<Base<TourismPayBean>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(contact)) {
            map["contact"] = contact!!
        }
        if (!TextUtils.isEmpty(contact_phone)) {
            map["contact_phone"] = contact_phone!!
        }
        if (!TextUtils.isEmpty(email)) {
            map["email"] = email!!
        }
        if (!TextUtils.isEmpty(id)) {
            map["id"] = id!!
        }
        if (!TextUtils.isEmpty(guest_comments)) {
            map["guest_comments"] = guest_comments!!
        }
        // traveler_id is passed through as a single string; whatever the caller put in it is sent
        // unchanged.
        if (!TextUtils.isEmpty(traveler_id)) {
            map["traveler_id"] = traveler_id!!
        }
        if (!TextUtils.isEmpty(invoice_type)) {
            map["invoice_type"] = invoice_type!!
        }
        if (!TextUtils.isEmpty(rise)) {
            map["rise"] = rise!!
        }
        if (!TextUtils.isEmpty(detail_type)) {
            map["detail_type"] = detail_type!!
        }
        if (!TextUtils.isEmpty(ein)) {
            map["ein"] = ein!!
        }
        if (!TextUtils.isEmpty(address)) {
            map["address"] = address!!
        }
        if (!TextUtils.isEmpty(phone)) {
            map["phone"] = phone!!
        }
        if (!TextUtils.isEmpty(bank_name)) {
            map["bank_name"] = bank_name!!
        }
        if (!TextUtils.isEmpty(bank_account)) {
            map["bank_account"] = bank_account!!
        }
        if (!TextUtils.isEmpty(adult_num)) {
            map["adult_num"] = adult_num!!
        }
        if (!TextUtils.isEmpty(children_num)) {
            map["children_num"] = children_num!!
        }
        if (!TextUtils.isEmpty(room_num)) {
            map["room_num"] = room_num!!
        }

        return RetrofitManager.service.reqSaveTravelOrder(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * pay_type and order_id are copied as given; only paypass is transformed before sending.
     */
    fun reqPayOrder(pay_type: String?, order_id: String?, paypass: String?): Observable<Base<Any>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(pay_type)) {
            map["pay_type"] = pay_type!!
        }

        if (!TextUtils.isEmpty(order_id)) {
            map["order_id"] = order_id!!
        }

        if (!TextUtils.isEmpty(paypass)) {
            // The typed paypass never goes into the map; only the return value of
            // Md5Util.getMD5String is sent. An empty paypass sends no paypass key at all.
            map["paypass"] = Md5Util.getMD5String(paypass!!)
        }
        return RetrofitManager.service.reqPayOrder(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * reqPayChatOrder and reqPayAliOrder build identical maps from pay_type and order_id. They
     * differ only in endpoint and result type.
     */
    fun reqPayChatOrder(pay_type: String?, order_id: String?): Observable<Base<TourismPayChatEntity>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(pay_type)) {
            map["pay_type"] = pay_type!!
        }

        if (!TextUtils.isEmpty(order_id)) {
            map["order_id"] = order_id!!
        }

        return RetrofitManager.service.reqPayChatOrder(map).compose(SchedulerUtils.ioToMain())
    }

    fun reqPayAliOrder(pay_type: String?, order_id: String?): Observable<Base<TourismPayAliEntity>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(pay_type)) {
            map["pay_type"] = pay_type!!
        }

        if (!TextUtils.isEmpty(order_id)) {
            map["order_id"] = order_id!!
        }

        return RetrofitManager.service.reqPayAliOrder(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * state is optional like page. With both empty, the request carries only the token.
     */
    fun reqTourismOrderList(page: String?, state: String?): Observable<Base<TravelOrderRootBean>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            map["page"] = page!!
        }
        if (!TextUtils.isEmpty(state)) {
            map["state"] = state!!
        }

        return RetrofitManager.service.reqTourismOrderList(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The order goes out under order_id, as in reqCheckOrderCancel.
     */
    fun reqCancelTourism(orderId: String?): Observable<Base<Any>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }

        if (!TextUtils.isEmpty(orderId)) {
            map["order_id"] = orderId!!
        }

        return RetrofitManager.service.reqCancelTourism(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Here the order id is sent under the key id, while reqCancelTourism and reqCheckOrderCancel
     * send it as order_id. This method calls reqOrderDetail.
     */
    fun reqTourismDetail(orderId: String?): Observable<Base<TourismOrderEntity>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }

        if (!TextUtils.isEmpty(orderId)) {
            map["id"] = orderId!!
        }

        return RetrofitManager.service.reqOrderDetail(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Builds the same token plus order_id map as reqCancelTourism, but calls a different endpoint
     * and decodes into CheckCancelBean.
     */
    fun reqCheckOrderCancel(orderId: String?): Observable<Base<CheckCancelBean>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }

        if (!TextUtils.isEmpty(orderId)) {
            map["order_id"] = orderId!!
        }

        return RetrofitManager.service.reqCheckOrderCancel(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Token only, decoded into TourismShareCommissionBean.
     */
    fun reqShowShareCommission(): Observable<Base<TourismShareCommissionBean>> {
        val map = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            map["token"] = token
        }

        return RetrofitManager.service.reqShowShareCommission(map).compose(SchedulerUtils.ioToMain())
    }
}
