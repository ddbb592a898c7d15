/*
 * Wraps each backend call for the shopping, category, search, seckill, community, customer-service
 * and travel screens. Every method builds a fresh string map of request parameters. It adds the
 * saved login token when there is one, plus each caller argument that is neither null nor empty.
 * It then hands the map to a method of RetrofitManager.service, sometimes after passing it through
 * an AppUtils helper first. It returns the resulting Observable with SchedulerUtils.ioToMain()
 * composed onto it. The class keeps no fields, so calls can be made in any order and do not affect
 * each other.
 */
package com.solnono.hicreate.mvp.model

import android.text.TextUtils
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.mvp.model.bean.ActivityRootBean
import com.solnono.hicreate.mvp.model.bean.BrandHeadKillBean
import com.solnono.hicreate.mvp.model.bean.BrandKillBean
import com.solnono.hicreate.mvp.model.bean.CustomerBean
import com.solnono.hicreate.mvp.model.bean.FeaturedBean
import com.solnono.hicreate.mvp.model.bean.FoodBean
import com.solnono.hicreate.mvp.model.bean.HcCateBean
import com.solnono.hicreate.mvp.model.bean.HcCateGoodsBean
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.mvp.model.bean.HcNineBean
import com.solnono.hicreate.mvp.model.bean.HcNyBean
import com.solnono.hicreate.mvp.model.bean.KillListBean
import com.solnono.hicreate.mvp.model.bean.LiveRootBean
import com.solnono.hicreate.mvp.model.bean.LocationRootBean
import com.solnono.hicreate.mvp.model.bean.NavHomeBean
import com.solnono.hicreate.mvp.model.bean.NavTourismRoot
import com.solnono.hicreate.mvp.model.bean.NineBannerBean
import com.solnono.hicreate.mvp.model.bean.RecommendGoodsBean
import com.solnono.hicreate.mvp.model.bean.RecommendShopBean
import com.solnono.hicreate.mvp.model.bean.SearchGoodsBean
import com.solnono.hicreate.mvp.model.bean.SelfShopFilterBrand
import com.solnono.hicreate.mvp.model.bean.ShopInfoBean
import com.solnono.hicreate.mvp.model.bean.TbAuthBean
import com.solnono.hicreate.mvp.model.bean.ThemeGoodsBean
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.Observable

/**
 * @Description:mvp.model模型层请求网络
 */
class HcModel {
    /**
     * 请求分类列表
     */
    fun reqHcCateList(pid: String?): Observable<Base<HcCateBean>> {
        // A new map is built on every call, so parameters from one request never carry into the
        // next one.
        val params = HashMap<String, String>()
        // The token is read from SPUtils on each call rather than cached. A login or logout is
        // therefore reflected in the very next request.
        val token = SPUtils.getInstance().token
        // TextUtils.isEmpty is true for both null and "". With no saved token, the request is sent
        // without a token key at all, not with an empty value.
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        // Because isEmpty has already rejected null here, the pid!! on the next line cannot throw.
        // A null or "" pid simply leaves the key out.
        if (!TextUtils.isEmpty(pid)) {
            params["pid"] = pid!!
        }
        // The map goes through AppUtils.getImageParameter before reaching the service. Some
        // methods below skip this and pass the raw map, so each endpoint's chosen form should be
        // kept when editing.
        return RetrofitManager.service.reqHcCateList(AppUtils.getImageParameter(params))
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Loads the home index. It sends only the token, if present, through the same image-parameter
     * helper.
     */
    fun reqHcHomeIndex(): Observable<Base<HcHomeBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        return RetrofitManager.service.reqHcHomeIndex(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 今日上新列表
     */
    fun reqTodayList(page: String?, cid: String?): Observable<Base<HcHomeBean>> {
        // The cid argument is sent under the key "cid1", not "cid". For example, page "1" and cid
        // "5" produce {token, page=1, cid1=5}.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        if (!TextUtils.isEmpty(cid)) {
            params["cid1"] = cid!!
        }
        return RetrofitManager.service.reqTodayList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    //请求分类商品列表
    fun reqHcGoodsList(page: String?, cid3: String?, sort_name: String?, sort: String?, area: String?): Observable<Base<HcHomeBean>> {
        // Each of the five filters is optional and added independently. For example, page "2" with
        // an empty sort and a null area yields {token, page=2, cid3=…, sort_name=…}, and the sort
        // and area keys are absent.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        if (!TextUtils.isEmpty(cid3)) {
            params["cid3"] = cid3!!
        }
        if (!TextUtils.isEmpty(sort_name)) {
            params["sort_name"] = sort_name!!
        }
        if (!TextUtils.isEmpty(sort)) {
            params["sort"] = sort!!
        }
        if (!TextUtils.isEmpty(area)) {
            params["area"] = area!!
        }
        return RetrofitManager.service.reqHcGoodsList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    //今日上新，更多好货
    fun reqSpecialGoodsList(page: String?, cid1: String?, type: String?): Observable<Base<HcHomeBean>> {
        // Sends page, cid1 and type under their own names, each only when non-empty. The response
        // type is the same HcHomeBean used by the home and today lists.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        if (!TextUtils.isEmpty(cid1)) {
            params["cid1"] = cid1!!
        }
        if (!TextUtils.isEmpty(type)) {
            params["type"] = type!!
        }
        return RetrofitManager.service.reqSpecialGoodsList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 美上/农颖/农行搜索品牌
     */
    fun reqSearchBrandList(type: String?): Observable<Base<List<SelfShopFilterBrand>>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(type)) {
            params["type"] = type!!
        }
        // Unlike most calls, the raw map is passed here without getImageParameter. The request
        // carries only the token and type.
        return RetrofitManager.service.reqSearchBrandList(params)
                .compose(SchedulerUtils.ioToMain())
    }

    //美上/农颖/农行搜索商品结果
    fun reqSearchGoodsList(brand_id: String?, sort: String?, page: String?, name: String?, type: String?, shop_id: String?, area: String?, search_condition: String?): Observable<Base<SearchGoodsBean>> {
        // All eight filters are optional and checked separately, so any subset can be combined.
        // For example, name "tea" and page "1" alone give {token, name=tea, page=1}.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(brand_id)) {
            params["brand_id"] = brand_id!!
        }
        if (!TextUtils.isEmpty(sort)) {
            params["sort"] = sort!!
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        if (!TextUtils.isEmpty(name)) {
            params["name"] = name!!
        }
        if (!TextUtils.isEmpty(type)) {
            params["type"] = type!!
        }
        if (!TextUtils.isEmpty(shop_id)) {
            params["shop_id"] = shop_id!!
        }
        if (!TextUtils.isEmpty(area)) {
            params["area"] = area!!
        }
        if (!TextUtils.isEmpty(search_condition)) {
            params["search_condition"] = search_condition!!
        }
        // The search map is passed through getImageParameter before the service call.
        return RetrofitManager.service.reqSearchGoodsList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    //获取美上导航信息
    fun reqNavHome(): Observable<Base<NavHomeBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        // The raw token-only map is sent, with no image helper applied.
        return RetrofitManager.service.reqNavHome(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Fetches the seckill section whose type is nested inside NavHomeBean. Only the token is sent,
     * with no image helper.
     */
    fun reqKillInfo(): Observable<Base<NavHomeBean.KillRootEntity>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        return RetrofitManager.service.reqKillInfo(params)
                .compose(SchedulerUtils.ioToMain())
    }

    //请求导航推荐列表
    fun reqNavRecommendList(): Observable<Base<HcHomeBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        // Sends the token-only map after getImageParameter.
        return RetrofitManager.service.reqNavRecommendList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    //请求首页分类商品
    fun reqHomeCateGoodsList(id: String?): Observable<Base<HcCateGoodsBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(id)) {
            // The id is sent under "id". An empty id omits the key, so the server receives no
            // category selector.
            params["id"] = id!!
        }
        return RetrofitManager.service.reqHomeCateGoodsList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    //获取未读消息
    fun reqMsgNum(): Observable<Base<HcHomeBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        // Only the token is sent, raw. The result is parsed into HcHomeBean like the home lists.
        return RetrofitManager.service.reqMsgNum(params)
                .compose(SchedulerUtils.ioToMain())
    }

    //领券中心空格专场福利，领券中心列表
    fun reqHcNine(type: String?, page: String?): Observable<Base<HcNineBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(type)) {
            params["type"] = type!!
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        // The type and page are sent raw, without the image helper.
        return RetrofitManager.service.reqHcNine(params)
                .compose(SchedulerUtils.ioToMain())
    }

    //获取主题页商品列表信息
    fun reqThemeList(theme_id: String?, sort_name: String?, sort: String?, page: String?): Observable<Base<FeaturedBean>> {
        // The theme id, sort field, sort order and page are each added only when non-empty, then
        // sent through getImageParameter.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(theme_id)) {
            params["theme_id"] = theme_id!!
        }
        if (!TextUtils.isEmpty(sort_name)) {
            params["sort_name"] = sort_name!!
        }
        if (!TextUtils.isEmpty(sort)) {
            params["sort"] = sort!!
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        return RetrofitManager.service.reqThemeList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 小吃货的导航列表
     */

    fun reqHomeFoodList(): Observable<Base<FoodBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        // This call uses AppUtils.getImageDefaultParameter instead of getImageParameter. It is one
        // of three methods that do so, together with reqFeaturedAd and reqNineBanner.
        return RetrofitManager.service.reqHomeFoodList(AppUtils.getImageDefaultParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 小吃货的导航列表 商品
     */
    fun reqFoodGoodsList(sort: String?, page: String?): Observable<Base<FoodBean>> {
        // The sort order and page go through getImageParameter, while the companion navigation
        // call above uses the default variant.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(sort)) {
            params["sort"] = sort!!
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        return RetrofitManager.service.reqFoodGoodsList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 请求导航栏农颖首页
     */

    fun reqHcNyHomeList(): Observable<Base<HcNyBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        // Sends only the token, passed through getImageParameter.
        return RetrofitManager.service.reqHcNyHomeList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 农颖优品 猜你喜欢
     */

    fun reqHcNyRecommendList(page: String?): Observable<Base<HcNyBean>> {
        // Only the page is optional here. Leaving it empty sends just the token.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        return RetrofitManager.service.reqHcNyRecommendList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 请求美上/农颖专场(农颖是同一个专场)，地区专场，专场-更多，热门品牌更多，新品推荐更多
     */
    fun reqHcSpecialList(page: String?, type: String?): Observable<Base<HcNyBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        if (!TextUtils.isEmpty(type)) {
            params["type"] = type!!
        }
        // Both page and type are sent in a raw map, with no image helper.
        return RetrofitManager.service.reqHcSpecialList(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 请求农颖分类列表
     */
    fun reqHcFarmingCateList(cid: String?): Observable<Base<HcNyBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(cid)) {
            // Sends the argument under the key "cid". The goods call below sends its cid argument
            // under "cid3".
            params["cid"] = cid!!
        }
        return RetrofitManager.service.reqHcFarmingCateList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 美上/农颖/农行 分类下的商品
     */
    fun reqHcFarmingCateGoodsList(sort_name: String?, sort: String?, cid: String?, page: String?): Observable<Base<HcNyBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(cid)) {
            // The cid argument becomes "cid3". For example, cid "12" with sort "desc" gives
            // {token, cid3=12, sort=desc}, and the keys are inserted in a different order than the
            // parameter list.
            params["cid3"] = cid!!
        }
        if (!TextUtils.isEmpty(sort_name)) {
            params["sort_name"] = sort_name!!
        }
        if (!TextUtils.isEmpty(sort)) {
            params["sort"] = sort!!
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        return RetrofitManager.service.reqHcFarmingCateGoodsList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 请求店铺商品信息---搜索
     */
    fun reqShopInfoGoodsList(id: String?, page: String?): Observable<Base<ShopInfoBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(id)) {
            // The shop id is sent as "id" together with an optional page, then passed through
            // getImageParameter.
            params["id"] = id!!
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        return RetrofitManager.service.reqShopInfoGoodsList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    //获取精选页面广告
    fun reqFeaturedAd(theme_id: String?): Observable<Base<ThemeGoodsBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(theme_id)) {
            params["theme_id"] = theme_id!!
        }
        // The method name says featured ad, but it calls reqThemeAdList, using the default
        // image-parameter variant.
        return RetrofitManager.service.reqThemeAdList(AppUtils.getImageDefaultParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    //请求种草列表
    fun reqActivityList(location: String?, id: String?, page: String?, page_size: String?): Observable<Base<ActivityRootBean>> {
        // Location, id, page and page_size are each optional. The map is sent raw to
        // reqActivityList.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(location)) {
            params["location"] = location!!
        }
        if (!TextUtils.isEmpty(id)) {
            params["id"] = id!!
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        if (!TextUtils.isEmpty(page_size)) {
            params["page_size"] = page_size!!
        }
        return RetrofitManager.service.reqActivityList(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 点赞和取消
     */
    fun reqPart(id: String?): Observable<Base<Any>> {
        // One call serves both like and unlike. The request carries only the token and the item
        // id, so which action happens is not chosen by any parameter sent here.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(id)) {
            params["id"] = id!!
        }
        return RetrofitManager.service.reqPart(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Fetches the banner data with the token only, using the default image-parameter variant.
     */
    fun reqNineBanner(): Observable<Base<NineBannerBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        return RetrofitManager.service.reqNineBanner(AppUtils.getImageDefaultParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 检查是否授权淘宝联盟
     */
    fun reqCheckAuthTaoBao(): Observable<Base<TbAuthBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        // Sends only the token, raw. The TbAuthBean result is returned to the caller to inspect.
        return RetrofitManager.service.reqCheckAuthTaoBao(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 精选推荐
     */
    fun reqRecommend(apiUrl: String): Observable<Base<RecommendGoodsBean>> {
        // The apiUrl is non-null and is not checked for emptiness. It is passed as the first
        // argument to reqChoiceRecommend, ahead of the parameter map.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        // This is the only call that uses the two-argument form of getImageParameter, here with
        // 70.
        return RetrofitManager.service.reqChoiceRecommend(apiUrl, AppUtils.getImageParameter(params, 70))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     *商品或店铺推荐
     */
    fun reqRecommendList(goods_id: String?, theme_id: String?, page: String?): Observable<Base<RecommendShopBean>> {
        // The goods id, theme id and page are each optional, so either a goods id or a theme id,
        // or both, can be sent.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(goods_id)) {
            params["goods_id"] = goods_id!!
        }
        if (!TextUtils.isEmpty(theme_id)) {
            params["theme_id"] = theme_id!!
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        return RetrofitManager.service.reqRecommendList(AppUtils.getImageParameter(params))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取美洽客服id
     */

    fun reqCustomer(meiqia_id: String?): Observable<Base<CustomerBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(meiqia_id)) {
            params["meiqia_id"] = meiqia_id!!
        }
        // The meiqia_id is added only when non-empty, and the map is sent raw.
        return RetrofitManager.service.reqCustomer(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取淘宝直播设置
     */
    fun reqLiveSetting(): Observable<Base<LiveRootBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        // Sends only the token, raw, and returns the settings as LiveRootBean.
        return RetrofitManager.service.reqLiveSetting(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 品牌秒杀-商品 检验是否可以秒
     */
    fun reqCanKill(killId: String?, shopId: String?): Observable<Base<Any>> {
        // The shopId argument is sent under the key "goods_id", not "shop_id". For example, killId
        // "3" and shopId "88" give {token, kill_id=3, goods_id=88}.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(killId)) {
            params["kill_id"] = killId!!
        }
        if (!TextUtils.isEmpty(shopId)) {
            params["goods_id"] = shopId!!
        }
        return RetrofitManager.service.reqCanKill(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 品牌专场
     */
    fun reqCanKill(): Observable<Base<BrandKillBean>> {
        // This overload takes no arguments and calls a different endpoint, reqBrandCanKill, with a
        // different result type. Kotlin picks it over the two-argument version by the number of
        // arguments.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        return RetrofitManager.service.reqBrandCanKill(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Builds exactly the same map as reqCanKill(killId, shopId), with shopId again under
     * "goods_id". The only difference is that it posts to reqShopKill.
     */
    fun reqShopKill(killId: String?, shopId: String?): Observable<Base<Any>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(killId)) {
            params["kill_id"] = killId!!
        }
        if (!TextUtils.isEmpty(shopId)) {
            params["goods_id"] = shopId!!
        }
        return RetrofitManager.service.reqShopKill(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends only the token, raw, and returns BrandHeadKillBean.
     */
    fun reqBandHeadKill(): Observable<Base<BrandHeadKillBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        return RetrofitManager.service.reqBrandHeadKill(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The page is optional, and without it only the token is sent.
     */
    fun reqKillList(page: String?): Observable<Base<KillListBean>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(page)) {
            params["page"] = page!!
        }
        return RetrofitManager.service.reqKillList(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 设置用户默认定位
     */
    fun reqDefaultLocation(id: String?): Observable<Base<Any>> {
        // The location id is sent as "id" alongside the token. The Observable carries a Base<Any>,
        // so no typed body is returned.
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(id)) {
            params["id"] = id!!
        }
        return RetrofitManager.service.reqDefaultLocation(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取导航旅游首页
     */
    fun reqTourismHomeIndex(cityCode: String?): Observable<Base<NavTourismRoot>> {
        val params = HashMap<String, String>()
        val token = SPUtils.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }
        if (!TextUtils.isEmpty(cityCode)) {
            // The cityCode argument is sent under "city_code". An empty code omits the key.
            params["city_code"] = cityCode!!
        }
        return RetrofitManager.service.reqTourismHomeIndex(params)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取导航旅游全部目的地
     */
    fun reqDeparture(type: String?): Observable<Base<LocationRootBean>> {
        // This is the only method that never reads the token. The request carries at most the type
        // key, whether or not the user is logged in.
        val params = java.util.HashMap<String, String>()
        if (!TextUtils.isEmpty(type)) {
            params["type"] = type!!
        }
        return RetrofitManager.service.reqDeparture(params)
            .compose(SchedulerUtils.ioToMain())
    }


}
