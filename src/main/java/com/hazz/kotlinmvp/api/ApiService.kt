/*
 * Declares the HTTP endpoints the app calls as one Retrofit service interface: each method maps a
 * single Kotlin call to a single request and returns an RxJava 2 Observable of the response
 * decoded into Base<T>. Nearly every method is a form-encoded POST, where named @Field parameters
 * or a whole @FieldMap become the urlencoded body. Four methods use GET with @Query parameters,
 * and three are bare POSTs with no parameters. Many paths can be reached through two or three
 * methods. These differ in whether fields are explicit or come from a caller-built map, in extra
 * fields, or only in the type the reply is decoded into. No method keeps state between calls.
 */
package com.hazz.kotlinmvp.api

import com.hazz.kotlinmvp.net.Base
import com.solnono.hicreate.mvp.model.ChanelOrderBean
import com.solnono.hicreate.mvp.model.bean.ActivityBannerBean
import com.solnono.hicreate.mvp.model.bean.ActivityRootBean
import com.solnono.hicreate.mvp.model.bean.ActivityUrlBean
import com.solnono.hicreate.mvp.model.bean.AddressBean
import com.solnono.hicreate.mvp.model.bean.ApplyForBean
import com.solnono.hicreate.mvp.model.bean.ApplySaleBean
import com.solnono.hicreate.mvp.model.bean.ApplyServicesBean
import com.solnono.hicreate.mvp.model.bean.ArticleBean
import com.solnono.hicreate.mvp.model.bean.BankListBean
import com.solnono.hicreate.mvp.model.bean.BrandGroupBean
import com.solnono.hicreate.mvp.model.bean.BrandHeadKillBean
import com.solnono.hicreate.mvp.model.bean.BrandInfoBean
import com.solnono.hicreate.mvp.model.bean.BrandItemBean
import com.solnono.hicreate.mvp.model.bean.BrandKillBean
import com.solnono.hicreate.mvp.model.bean.BusinessBean
import com.solnono.hicreate.mvp.model.bean.ChannelShopDetailEntity
import com.solnono.hicreate.mvp.model.bean.CheckCancelBean
import com.solnono.hicreate.mvp.model.bean.ClassFicationBean
import com.solnono.hicreate.mvp.model.bean.CleanOrderBean
import com.solnono.hicreate.mvp.model.bean.CollectItemBean
import com.solnono.hicreate.mvp.model.bean.CommonBean
import com.solnono.hicreate.mvp.model.bean.ConfirmOrderBean
import com.solnono.hicreate.mvp.model.bean.ConvertRootBean
import com.solnono.hicreate.mvp.model.bean.CustomerBean
import com.solnono.hicreate.mvp.model.bean.DateMonthRootBean
import com.solnono.hicreate.mvp.model.bean.DayCountBean
import com.solnono.hicreate.mvp.model.bean.DestinationRootBean
import com.solnono.hicreate.mvp.model.bean.EveluateBean
import com.solnono.hicreate.mvp.model.bean.ExchangeRecommendEntity
import com.solnono.hicreate.mvp.model.bean.ExperssBean
import com.solnono.hicreate.mvp.model.bean.FansDataBean
import com.solnono.hicreate.mvp.model.bean.FansListDataBean
import com.solnono.hicreate.mvp.model.bean.FeaturedBean
import com.solnono.hicreate.mvp.model.bean.FoodBean
import com.solnono.hicreate.mvp.model.bean.FriendRootBean
import com.solnono.hicreate.mvp.model.bean.GoodsDetailBean
import com.solnono.hicreate.mvp.model.bean.GuidBean
import com.solnono.hicreate.mvp.model.bean.HIShopClassBean
import com.solnono.hicreate.mvp.model.bean.HcCateBean
import com.solnono.hicreate.mvp.model.bean.HcCateGoodsBean
import com.solnono.hicreate.mvp.model.bean.HcHomeBean
import com.solnono.hicreate.mvp.model.bean.HcNineBean
import com.solnono.hicreate.mvp.model.bean.HcNyBean
import com.solnono.hicreate.mvp.model.bean.HcOrderRootBean
import com.solnono.hicreate.mvp.model.bean.HeadImgUrlBean
import com.solnono.hicreate.mvp.model.bean.HomeBean
import com.solnono.hicreate.mvp.model.bean.HomeCateBean
import com.solnono.hicreate.mvp.model.bean.HomeChanelGoodsBean
import com.solnono.hicreate.mvp.model.bean.HotKeywordListBean
import com.solnono.hicreate.mvp.model.bean.InviteFriendBean
import com.solnono.hicreate.mvp.model.bean.JDGoodsBean
import com.solnono.hicreate.mvp.model.bean.JDRootBean
import com.solnono.hicreate.mvp.model.bean.JPushUrlEntity
import com.solnono.hicreate.mvp.model.bean.KillListBean
import com.solnono.hicreate.mvp.model.bean.KuCunBean
import com.solnono.hicreate.mvp.model.bean.LineCityRootEntity
import com.solnono.hicreate.mvp.model.bean.LiveRootBean
import com.solnono.hicreate.mvp.model.bean.LocationRootBean
import com.solnono.hicreate.mvp.model.bean.LootingRootBean
import com.solnono.hicreate.mvp.model.bean.MakeGoodRootBean
import com.solnono.hicreate.mvp.model.bean.MakeHomeRootBean
import com.solnono.hicreate.mvp.model.bean.MakeRootBean
import com.solnono.hicreate.mvp.model.bean.MemBerZengBean
import com.solnono.hicreate.mvp.model.bean.MemberBean
import com.solnono.hicreate.mvp.model.bean.MerChantBean
import com.solnono.hicreate.mvp.model.bean.MessageBean
import com.solnono.hicreate.mvp.model.bean.MessageNewBean
import com.solnono.hicreate.mvp.model.bean.MineBean
import com.solnono.hicreate.mvp.model.bean.MyBankBean
import com.solnono.hicreate.mvp.model.bean.MyCollectionBean
import com.solnono.hicreate.mvp.model.bean.MyFanSiBean
import com.solnono.hicreate.mvp.model.bean.MyJiFenBEan
import com.solnono.hicreate.mvp.model.bean.MyOrderBean
import com.solnono.hicreate.mvp.model.bean.MyOrderDeliteBean
import com.solnono.hicreate.mvp.model.bean.NavHomeBean
import com.solnono.hicreate.mvp.model.bean.NavTourismItemEntity
import com.solnono.hicreate.mvp.model.bean.NavTourismRoot
import com.solnono.hicreate.mvp.model.bean.NineBannerBean
import com.solnono.hicreate.mvp.model.bean.OperateCateBean
import com.solnono.hicreate.mvp.model.bean.OrderBean
import com.solnono.hicreate.mvp.model.bean.OrderListBean
import com.solnono.hicreate.mvp.model.bean.OrderNowAddressBean
import com.solnono.hicreate.mvp.model.bean.OtherFansDataBean
import com.solnono.hicreate.mvp.model.bean.PDDGoodsBean
import com.solnono.hicreate.mvp.model.bean.PddAuthBean
import com.solnono.hicreate.mvp.model.bean.PddRootBean
import com.solnono.hicreate.mvp.model.bean.PlatformBean
import com.solnono.hicreate.mvp.model.bean.PlatformOrderBean
import com.solnono.hicreate.mvp.model.bean.QiuGouBean
import com.solnono.hicreate.mvp.model.bean.RecommendGoodsBean
import com.solnono.hicreate.mvp.model.bean.RecommendRootBean
import com.solnono.hicreate.mvp.model.bean.RecommendSearchBean
import com.solnono.hicreate.mvp.model.bean.RecommendShopBean
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.ResourceRootBean
import com.solnono.hicreate.mvp.model.bean.ReviewResultBean
import com.solnono.hicreate.mvp.model.bean.SaleJdItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleJdSingleBean
import com.solnono.hicreate.mvp.model.bean.SalePddItemListBean
import com.solnono.hicreate.mvp.model.bean.SalePddSingleBean
import com.solnono.hicreate.mvp.model.bean.SaleTbItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleTbSingleBean
import com.solnono.hicreate.mvp.model.bean.SaleVphItemListBean
import com.solnono.hicreate.mvp.model.bean.SaleVphSingleBean
import com.solnono.hicreate.mvp.model.bean.SanFangHomeBean
import com.solnono.hicreate.mvp.model.bean.SanFangListBean
import com.solnono.hicreate.mvp.model.bean.SearchGoodsBean
import com.solnono.hicreate.mvp.model.bean.SelectEvelauteBean
import com.solnono.hicreate.mvp.model.bean.SelectbankBean
import com.solnono.hicreate.mvp.model.bean.SelfShopFilterBean
import com.solnono.hicreate.mvp.model.bean.SelfShopFilterBrand
import com.solnono.hicreate.mvp.model.bean.ServiceDeliteBean
import com.solnono.hicreate.mvp.model.bean.SettleAliPayEntity
import com.solnono.hicreate.mvp.model.bean.SettleWxPayEntity
import com.solnono.hicreate.mvp.model.bean.ShareBean
import com.solnono.hicreate.mvp.model.bean.ShopCarBean
import com.solnono.hicreate.mvp.model.bean.ShopDelite2List
import com.solnono.hicreate.mvp.model.bean.ShopDeliteBean
import com.solnono.hicreate.mvp.model.bean.ShopHomeAllBean
import com.solnono.hicreate.mvp.model.bean.ShopHomeBean
import com.solnono.hicreate.mvp.model.bean.ShopInfoBean
import com.solnono.hicreate.mvp.model.bean.ShopPirtyBean
import com.solnono.hicreate.mvp.model.bean.ShopSearchBean
import com.solnono.hicreate.mvp.model.bean.ShopTypeBean
import com.solnono.hicreate.mvp.model.bean.SignInfoBean
import com.solnono.hicreate.mvp.model.bean.SpikeCateBean
import com.solnono.hicreate.mvp.model.bean.TBActivityRootBean
import com.solnono.hicreate.mvp.model.bean.TBCateBean
import com.solnono.hicreate.mvp.model.bean.TBRootBean
import com.solnono.hicreate.mvp.model.bean.TCouponBean
import com.solnono.hicreate.mvp.model.bean.TGoodBean
import com.solnono.hicreate.mvp.model.bean.TPwdBean
import com.solnono.hicreate.mvp.model.bean.TaobaoWordBean
import com.solnono.hicreate.mvp.model.bean.TbAuthBean
import com.solnono.hicreate.mvp.model.bean.TbBrandCateBean
import com.solnono.hicreate.mvp.model.bean.TbNineBean
import com.solnono.hicreate.mvp.model.bean.TbNineCateBean
import com.solnono.hicreate.mvp.model.bean.TbSpikeBean
import com.solnono.hicreate.mvp.model.bean.TeamOrderBean
import com.solnono.hicreate.mvp.model.bean.TeamRootBean
import com.solnono.hicreate.mvp.model.bean.ThemeBean
import com.solnono.hicreate.mvp.model.bean.ThemeGoodsBean
import com.solnono.hicreate.mvp.model.bean.ToDayPayBean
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
import com.solnono.hicreate.mvp.model.bean.TravelBean
import com.solnono.hicreate.mvp.model.bean.TravelOrderBean
import com.solnono.hicreate.mvp.model.bean.TravelOrderRootBean
import com.solnono.hicreate.mvp.model.bean.TravelerListRootEntity
import com.solnono.hicreate.mvp.model.bean.TuiKuanBean
import com.solnono.hicreate.mvp.model.bean.UpImagebean
import com.solnono.hicreate.mvp.model.bean.UpInagesBean
import com.solnono.hicreate.mvp.model.bean.UserBean
import com.solnono.hicreate.mvp.model.bean.UserInfoBean
import com.solnono.hicreate.mvp.model.bean.UserPrivacyBean
import com.solnono.hicreate.mvp.model.bean.VOuCherBean
import com.solnono.hicreate.mvp.model.bean.VersionBean
import com.solnono.hicreate.mvp.model.bean.VphBannerBean
import com.solnono.hicreate.mvp.model.bean.VphChannelRootBean
import com.solnono.hicreate.mvp.model.bean.VphRootAdBean
import com.solnono.hicreate.mvp.model.bean.WalletBean
import com.solnono.hicreate.mvp.model.bean.WithdrawBean
import com.solnono.hicreate.mvp.model.bean.YuePayBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    /**
     * Int fields go out as decimal text, so getHome(token, 1, 20) posts token, p=1 and p_size=20
     * to api/index/index. reqNavHome posts a map to the same path and decodes NavHomeBean instead
     * of HomeBean.
     */
    @FormUrlEncoded
    @POST("api/index/index")
    fun getHome(@Field("token")token:String,@Field("p")page:Int,@Field("p_size")size:Int):Observable<Base<HomeBean>>

    /**
     * Shares api/index/er_cate with reqHomeCateGoodsList. This form sends only token and the
     * numeric id and decodes HomeCateBean, while the map variant decodes HcCateGoodsBean from the
     * same path.
     */
    @FormUrlEncoded
    @POST("api/index/er_cate")
    fun er_cate(@Field("token")token:String,@Field("id")id:Int):Observable<Base<HomeCateBean>>

    /**
     * The shop id is a String here but an Int in goods_dateils, so the caller passes it already as
     * text and it is sent unchanged.
     */
    @FormUrlEncoded
    @POST("api/shang/shop_dateils")
    fun shop_dateils(@Field("token")token:String,@Field("id")id:String):Observable<Base<ShopHomeBean>>

    /**
     * page travels as text, unlike the Int p fields in most paged calls. reqShopInfoGoodsList
     * posts a map to this same path and decodes ShopInfoBean rather than ShopHomeAllBean.
     */
    @FormUrlEncoded
    @POST("api/shang/shop_dateils_goods")
    fun shop_dateils_goods(@Field("token")token:String, @Field("id")id:String, @Field("page")page:String):Observable<Base<ShopHomeAllBean>>

    /**
     * shop_name is sent exactly as typed. Retrofit form-encodes it, so spaces and non-ASCII
     * characters are escaped in the body rather than by the caller.
     */
    @FormUrlEncoded
    @POST("api/shang/shop_search")
    fun shop_search(@Field("token")token:String, @Field("shop_name")shop_name:String):Observable<Base<ShopDelite2List>>



    /**
     * Same path and ShopDeliteBean result as reqGoodsDeteils, which takes a caller-built map
     * instead of this token and Int id pair.
     */
    @FormUrlEncoded
    @POST("api/shang/goods_dateils")
    fun goods_dateils(@Field("token")token:String, @Field("id")id:Int):Observable<Base<ShopDeliteBean>>


    /**
     * Takes the same token and Int id as goods_dateils but posts to goods_bjia and decodes
     * ShopPirtyBean.
     */
    @FormUrlEncoded
    @POST("api/shang/goods_bjia")
    fun goods_bjia(@Field("token")token:String, @Field("id")id:Int):Observable<Base<ShopPirtyBean>>

    /**
     * Returns the same ShopDeliteBean type as goods_dateils from a different path, so a caller can
     * handle both results with one type.
     */
    @FormUrlEncoded
    @POST("api/shang/hui_goods_dateils")
    fun hui_goods_dateils(@Field("token")token:String, @Field("id")id:Int):Observable<Base<ShopDeliteBean>>


    /**
     * skuid and num are Strings while id is an Int. RegisterBean is also the result type of many
     * unrelated endpoints here, so what its contents mean depends on which call produced it.
     */
    @FormUrlEncoded
    @POST("api/shang/place_order")
    fun place_order(@Field("token")token:String, @Field("skuid")skuid:String, @Field("id")id:Int, @Field("num")num:String):Observable<Base<RegisterBean>>


    /**
     * Sends the same four fields as place_order, but the payload is typed Any, so the caller gets
     * nothing typed beyond what Base itself exposes.
     */
    @FormUrlEncoded
    @POST("api/shang/add_cart")
    fun add_cart(@Field("token")token:String, @Field("skuid")skuid:String, @Field("id")id:Int, @Field("num")num:String):Observable<Base<Any>>


    /**
     * Token-only form. reqCart reaches the same path through a map and decodes the same
     * ShopCarBean.
     */
    @FormUrlEncoded
    @POST("api/chen/cart")
    fun cart(@Field("token")token:String):Observable<Base<ShopCarBean>>


    /**
     * id is one String field. Whatever the caller puts in it, including any separators, is sent as
     * a single form value.
     */
    @FormUrlEncoded
    @POST("api/chen/cart_delete")
    fun cart_delete(@Field("token")token:String, @Field("id")id:String):Observable<Base<Any>>



    /**
     * type and id are both Ints and are sent as decimal text next to token; the reply carries no
     * typed payload.
     */
    @FormUrlEncoded
    @POST("api/chen/num_cart")
    fun num_cart(@Field("token")token:String, @Field("type")type:Int, @Field("id")id:Int):Observable<Base<Any>>


    /**
     * Takes the cart id as one String and decodes a RegisterBean, the same response type as
     * place_order.
     */
    @FormUrlEncoded
    @POST("api/chen/place_cart")
    fun place_cart(@Field("token")token:String, @Field("id")id:String):Observable<Base<RegisterBean>>


    /**
     * order is passed through as a single text field. reqBuildOrder posts a map to the same path
     * and decodes HcOrderRootBean instead of ConfirmOrderBean.
     */
    @FormUrlEncoded
    @POST("api/shang/define_view")
    fun define_view(@Field("token")token:String, @Field("order")order:String):Observable<Base<ConfirmOrderBean>>

    @FormUrlEncoded
    @POST("api/shang/pay_order")
    fun pay_order(@Field("token")token:String, @Field("order")order:String, @Field("remarks")remarks:String):Observable<Base<OrderBean>>

    /**
     * All five values, paypass included, are plain String form fields in the request body. reqPay
     * posts a caller-built map to the same path with the same YuePayBean result.
     */
    @FormUrlEncoded
    @POST("api/shang/pay_money")
    fun pay_money(@Field("token")token:String, @Field("type")type:String, @Field("id")id:String, @Field("isorder")isorder:String, @Field("paypass")paypass:String):Observable<Base<YuePayBean>>

    /**
     * Token-only request whose payload is left as Any.
     */
    @FormUrlEncoded
    @POST("api/index/gong_index")
    fun gong_index(@Field("token")token:String):Observable<Base<Any>>


    /**
     * type comes first in the parameter list, but Retrofit identifies form fields by name, so
     * position only changes their order in the body. reqOrderList reaches the same path with a map
     * and decodes OrderListBean.
     */
    @FormUrlEncoded
    @POST("api/myorder/order")
    fun order(@Field("type")type:String,@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int):Observable<Base<MyOrderBean>>

    /**
     * The Kotlin parameter isnews is sent under the wire name is_news. The map overload further
     * down uses the same path and result type.
     */
    @FormUrlEncoded
    @POST("api/myorder/order_dateils")
    fun order_dateils(@Field("token")token:String,@Field("id")id:String,@Field("is_news")isnews:String):Observable<Base<MyOrderDeliteBean>>

    /**
     * Each map entry becomes one form field. The Kotlin type Map<String, String> keeps null keys
     * and values out, which Retrofit would otherwise reject when building the request.
     */
    @FormUrlEncoded
    @POST("api/shang/pay_order")
    fun pay_order(@FieldMap map:Map<String,String>):Observable<Base<OrderBean>>

    /**
     * os and version are free text sent beside token, and the reply is decoded as VersionBean.
     */
    @FormUrlEncoded
    @POST("api/common/version")
    fun get_version(@Field("token")token:String,@Field("os")os:String,@Field("version")version:String): Observable<Base<VersionBean>>

    /**
     * Sends token and the order id as text; the result has no typed payload.
     */
    @FormUrlEncoded
    @POST("api/myorder/receiving")
    fun receiving(@Field("token")token:String,@Field("id")id:String):Observable<Base<Any>>

    /**
     * Unlike the other api/myorder calls, this sends no token, only the type field.
     */
    @FormUrlEncoded
    @POST("api/myorder/apply")
    fun apply(@Field("type")type:String): Observable<Base<CleanOrderBean>>

    /**
     * token is the only field, and the whole AddressBean comes back in one reply with no paging
     * fields.
     */
    @FormUrlEncoded
    @POST("api/hong/address")
    fun address(@Field("token")token:String): Observable<Base<AddressBean>>


    /**
     * Map-only endpoint. Anything that identifies the address must be a key in the map, because no
     * other parameter is sent.
     */
    @FormUrlEncoded
    @POST("api/hong/set_default_address")
    fun reqDefaultLocation(@FieldMap map: Map<String, String>):Observable<Base<Any>>

    /**
     * The address id is an Int here, while the order ids in the api/myorder calls are Strings.
     */
    @FormUrlEncoded
    @POST("api/hong/delete_address")
    fun delete_address(@Field("token")token:String,@Field("id")id:Int):Observable<Base<Any>>


    /**
     * Every one of the nine parameters is a non-null String or Int, so each call sends all nine
     * fields, unchanged values included. is_default is sent as the caller's numeric code.
     */
    @FormUrlEncoded
    @POST("api/hong/xiu_address")
    fun xiu_address(@Field("token")token:String,@Field("id")id:Int,@Field("name")name:String,@Field("phone")phone:String,@Field("province")province:String,@Field("city")city:String,@Field("area")area:String,@Field("detailed")detailed:String,@Field("is_default")is_default:Int):Observable<Base<Any>>

    /**
     * Same fields as xiu_address without id, eight in all, posted to jia_address.
     */
    @FormUrlEncoded
    @POST("api/hong/jia_address")
    fun jia_address(@Field("token")token:String,@Field("name")name:String,@Field("phone")phone:String,@Field("province")province:String,@Field("city")city:String,@Field("area")area:String,@Field("detailed")detailed:String,@Field("is_default")is_default:Int):Observable<Base<Any>>


    /**
     * Takes an existing order id and decodes the same OrderBean type as pay_order.
     */
    @FormUrlEncoded
    @POST("api/myorder/zaici_pay")
    fun zaici_pay(@Field("token")token:String,@Field("id")id:String):Observable<Base<OrderBean>>


    /**
     * fen, center and image are all text, so a score or several image references must already be
     * formatted into strings before the call.
     */
    @FormUrlEncoded
    @POST("api/myorder/evaluate")
    fun evaluate(@Field("token")token:String,@Field("id")id:String,@Field("fen")fen:String,@Field("center")center:String,@Field("image")image:String):Observable<Base<Any>>


    /**
     * Token and order id in; the reply is decoded as SelectEvelauteBean.
     */
    @FormUrlEncoded
    @POST("api/myorder/xuan_goods")
    fun xuan_goods(@Field("token")token:String,@Field("id")id:String):Observable<Base<SelectEvelauteBean>>

    /**
     * Decodes EveluateBean, the same type evaluate_list returns for paged listings.
     */
    @FormUrlEncoded
    @POST("api/myorder/cha_evaluate")
    fun cha_evaluate(@Field("token")token:String,@Field("id")id:String):Observable<Base<EveluateBean>>

    /**
     * Token and order id in; the reply is read as OrderNowAddressBean.
     */
    @FormUrlEncoded
    @POST("api/myorder/logistics")
    fun logistics(@Field("token")token:String,@Field("id")id:String):Observable<Base<OrderNowAddressBean>>

    /**
     * pass is a form field in the POST body, not part of the URL. reqLogin posts a map to the same
     * path and decodes the same UserBean.
     */
    @FormUrlEncoded
    @POST("api/login/logon")
    fun logon(@Field("phone")phone:String,@Field("pass")pass:String):Observable<Base<UserBean>>


    /**
     * Only openid is sent. reqHcWxLogin posts a map to the same path with the same UserBean
     * result.
     */
    @FormUrlEncoded
    @POST("api/login/wx_login")
    fun wx_login(@Field("openid")openid:String):Observable<Base<UserBean>>

    /**
     * Two overloads share api/common/get_sms. This one omits is_login entirely, so the server sees
     * no such field rather than a default value.
     */
    @FormUrlEncoded
    @POST("api/common/get_sms")
    fun getCode(@Field("phone") phone:String):Observable<Base<Any>>


    /**
     * Adds is_login as an Int, so getCode(phone, 1) posts the phone field together with
     * is_login=1.
     */
    @FormUrlEncoded
    @POST("api/common/get_sms")
    fun getCode(@Field("phone") phone:String,@Field("is_login")is_login:Int):Observable<Base<Any>>


    /**
     * Five text fields, with no token. reqRegister posts a caller-built map to the same path and
     * decodes the same RegisterBean.
     */
    @FormUrlEncoded
    @POST("api/login/register")
    fun register(@Field("phone")phone:String,@Field("pass")pass:String,@Field("phone_code")phone_code:String,@Field("type")type:String,@Field("spread")spread:String):Observable<Base<RegisterBean>>

    /**
     * First of two overloads of api/user/tx. This one sends cart_id as a String plus pay_type, and
     * the next sends cart_id as an Int with no pay_type at all.
     */
    @FormUrlEncoded
    @POST("api/user/tx")
    fun tx(@Field("token")token:String,@Field("cart_id")cart_id:String,@Field("money")money:String,@Field("pay_type")pay_type:String):Observable<Base<Any>>

    /**
     * cart_id = 12 goes out as the text 12, the same bytes the String overload sends for "12". On
     * the wire, the two differ only in whether pay_type is present.
     */
    @FormUrlEncoded
    @POST("api/user/tx")
    fun tx(@Field("token")token:String,@Field("cart_id")cart_id:Int,@Field("money")money:String):Observable<Base<Any>>

    /**
     * Same four fields as the first tx overload, posted under api/pusher instead of api/user.
     */
    @FormUrlEncoded
    @POST("api/pusher/tx")
    fun txGradle(@Field("token")token:String,@Field("cart_id")cart_id:String,@Field("money")money:String,@Field("pay_type")pay_type:String):Observable<Base<Any>>

    /**
     * Shares api/user/binding with wechatBinding. The server can tell the two apart only by which
     * field names arrive, here real_name and alipay_account.
     */
    @FormUrlEncoded
    @POST("api/user/binding")
    fun alipayBinding(@Field("token")token:String,@Field("real_name")real_name:String,@Field("alipay_account")alipay_account:String):Observable<Base<Any>>

    /**
     * Sends unionid and openid to the same path as alipayBinding, with no overlapping field apart
     * from token.
     */
    @FormUrlEncoded
    @POST("api/user/binding")
    fun wechatBinding(@Field("token")token:String,@Field("unionid")unionid:String,@Field("openid")openid:String): Observable<Base<Any>>

    /**
     * pay_type is the only selector sent with token.
     */
    @FormUrlEncoded
    @POST("api/user/unbinding")
    fun unbinding(@Field("token")token:String,@Field("pay_type")pay_type:String):Observable<Base<Any>>


    /**
     * page and limit are Strings, so the caller formats the numbers itself, for example "1" and
     * "10".
     */
    @FormUrlEncoded
    @POST("api/user/withdrawal_way")
    fun withdrawalWay(@Field("token")token:String,@Field("page")page:String,@Field("limit")limit:String):Observable<Base<BankListBean>>

    /**
     * Neither form-encoded nor given any parameter, so Retrofit sends this POST with an empty
     * body. reqGuide reaches the same path with a form map and the same GuidBean result.
     */
    @POST("api/common/get_app_guide")
    fun get_app_guide():Observable<Base<GuidBean>>

    /**
     * Token-only; the reply is decoded as HeadImgUrlBean.
     */
    @FormUrlEncoded
    @POST("api/user/get_headimgurl")
    fun get_headimgurl(@Field("token")token:String):Observable<Base<HeadImgUrlBean>>

    /**
     * A GET, so token goes into the query string rather than a body. The POST method also named
     * business further down sends a full form to the same path.
     */
    @GET("api/user/business")
    fun business(@Query("token")token:String):Observable<Base<ReviewResultBean>>


    /**
     * GET with cid and page appended as query parameters, for example ?cid=3&page=1. No token is
     * sent.
     */
    @GET("api/index/themeIndex")
    fun theme_shop(@Query("cid")cid:String,@Query("page")page: String):Observable<Base<ThemeBean>>

    /**
     * Sends seven fields together, with type and sex as Ints. The signature makes every one
     * required, so each call sends all seven.
     */
    @FormUrlEncoded
    @POST("api/user/user_image")
    fun user_image(@Field("token")token:String, @Field("type")type:Int, @Field("image")image:String, @Field("name")name:String, @Field("sex")sex:Int, @Field("yaoqingm")yaoqingm:String, @Field("qming")qming:String):Observable<Base<Any>>


    /**
     * Token-only request with an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/user/user_jin")
    fun user_jin(@Field("token")token:String):Observable<Base<Any>>

    /**
     * The image travels inside the form body as base64 text, which is about four thirds the size
     * of the raw bytes before form encoding adds more. upFile posts a map to the same path with
     * the same UpImagebean result.
     */
    @FormUrlEncoded
    @POST("api/common/uplod_img")
    fun uplod_img(@Field("type")type:Int,@Field("base64")base64:String):Observable<Base<UpImagebean>>

    /**
     * Sends only the base64 field, with no token and no type, and decodes UpInagesBean.
     */
    @FormUrlEncoded
    @POST("api/common/duo_uplod_img")
    fun duo_uplod_img(@Field("base64")base64:String):Observable<Base<UpInagesBean>>

    /**
     * GET with token and id in the query string. Another edit_business posts a form to
     * api/apply_shop/business_edit, and Kotlin picks between them by their parameter lists.
     */
    @GET("api/user/edit_business")
    fun edit_business(@Query("token")token:String,@Query("id")id:String):Observable<Base<BusinessBean>>


    /**
     * Paged by p and p_size as Ints, sent beside token.
     */
    @FormUrlEncoded
    @POST("api/user/collect_list")
    fun collect_list(@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int):Observable<Base<MyCollectionBean>>

    /**
     * The collected item id is sent as one text field.
     */
    @FormUrlEncoded
    @POST("api/user/collect_delete")
    fun collect_delete(@Field("token")token:String,@Field("id")id:String):Observable<Base<Any>>

    /**
     * Paged by p and p_size; the reply is decoded as MessageBean.
     */
    @FormUrlEncoded
    @POST("api/user/news")
    fun news(@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int):Observable<Base<MessageBean>>


    @FormUrlEncoded
    @POST("api/user/news_dateils")
    fun news_dateils(@Field("token")token:String?,@Field("id")id:String?):Observable<Base<ArticleBean>>

    /**
     * Paged by p and p_size; the reply is decoded as ToDayPayBean.
     */
    @FormUrlEncoded
    @POST("api/user/day_order")
    fun day_order(@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int):Observable<Base<ToDayPayBean>>


    /**
     * uid is text here, while the second fansList overload takes it as an Int.
     */
    @FormUrlEncoded
    @POST("api/user/fans_detail_info")
    fun fansDetailInfo(@Field("token")token:String,@Field("uid")uid:String):Observable<Base<OtherFansDataBean>>

    /**
     * Overload without uid. The next overload adds it, so the server receives uid only when that
     * one is called.
     */
    @FormUrlEncoded
    @POST("api/user/fans_list")
    fun fansList(@Field("token")token:String,@Field("type")type:String,@Field("page")page:String):Observable<Base<FansListDataBean>>

    /**
     * uid = 7 is sent as the text 7 after token, type and page.
     */
    @FormUrlEncoded
    @POST("api/user/fans_list")
    fun fansList(@Field("token")token:String,@Field("type")type:String,@Field("page")page:String,@Field("uid")uid:Int):Observable<Base<FansListDataBean>>

    /**
     * Fields are matched by name, so this sends the same four names as the uid overload of
     * fansList, posted to fans_detail_list instead.
     */
    @FormUrlEncoded
    @POST("api/user/fans_detail_list")
    fun fansDetailList(@Field("token")token:String,@Field("uid")uid:String,@Field("page")page:String,@Field("type")type:String):Observable<Base<FansListDataBean>>

    /**
     * keyword is sent as typed, form-encoded by Retrofit, together with type.
     */
    @FormUrlEncoded
    @POST("api/user/fans_search")
    fun fansSearch(@Field("token")token:String,@Field("keyword")keyword:String,@Field("type")type:String):Observable<Base<FansListDataBean>>



    /**
     * Token-only; the reply is decoded as InviteFriendBean.
     */
    @FormUrlEncoded
    @POST("api/user/invite")
    fun invite(@Field("token")token:String):Observable<Base<InviteFriendBean>>

    /**
     * Sends center as one text field next to token.
     */
    @FormUrlEncoded
    @POST("api/user/opinion")
    fun opinion(@Field("token")token:String,@Field("center")center:String):Observable<Base<Any>>


    /**
     * id is an Int sent as text; the result has no typed payload.
     */
    @FormUrlEncoded
    @POST("api/user/ling_coupon")
    fun ling_coupon(@Field("token")token:String,@Field("id")id:Int):Observable<Base<Any>>

    /**
     * Token-only; the reply is decoded as VOuCherBean.
     */
    @FormUrlEncoded
    @POST("api/user/my_coupon")
    fun my_coupon(@Field("token")token:String):Observable<Base<VOuCherBean>>


    /**
     * Token-only; the reply is decoded as UserInfoBean.
     */
    @FormUrlEncoded
    @POST("api/user/gerenxinxi")
    fun gerenxinxi(@Field("token")token:String):Observable<Base<UserInfoBean>>



    /**
     * apply_id is sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/myorder/qu_order")
    fun qu_order(@Field("token")token:String,@Field("id")id:String,@Field("apply_id")apply_id:Int):Observable<Base<Any>>

    /**
     * No form encoding and no parameters, so this POST goes out with an empty body and no token.
     */
    @POST("api/myorder/get_expess")
    fun get_expess():Observable<Base<ExperssBean>>

    /**
     * express_id is an Int sent as text, and express_code is passed through exactly as typed.
     */
    @FormUrlEncoded
    @POST("api/myorder/jh_expess")
    fun jh_expess(@Field("token")token:String,@Field("id")id:String,@Field("express_id")express_id:Int,@Field("express_code")express_code:String):Observable<Base<Any>>


    /**
     * Token and id in; the reply is decoded as TuiKuanBean.
     */
    @FormUrlEncoded
    @POST("api/myorder/get_jh_express")
    fun get_jh_express(@Field("token")token:String,@Field("id")id:String):Observable<Base<TuiKuanBean>>


    /**
     * Sends four fields, with the Int type after the paging pair.
     */
    @FormUrlEncoded
    @POST("api/user/purchase_history")
    fun purchase_history(@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int,@Field("type")type:Int):Observable<Base<QiuGouBean>>

    /**
     * The Kotlin parameter content is sent under the wire name val. reqTravelGoods also decodes
     * MemberBean, from another path.
     */
    @FormUrlEncoded
    @POST("api/index/huiyuan_goods")
    fun huiyuan_goods(@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int,@Field("val")content:String):Observable<Base<MemberBean>>


    /**
     * Two methods share api/index/zeng_list. This one fixes the fields to token, p and p_size and
     * decodes MemBerZengBean.
     */
    @FormUrlEncoded
    @POST("api/index/zeng_list")
    fun zeng_list(@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int):Observable<Base<MemBerZengBean>>

    /**
     * Map form of zeng_list. Its result type, ConvertRootBean, differs from the explicit overload,
     * so the same reply is read through whichever type the chosen method declares.
     */
    @FormUrlEncoded
    @POST("api/index/zeng_list")
    fun zeng_list(@FieldMap map: Map<String, String>):Observable<Base<ConvertRootBean>>

    /**
     * Same path as reqServiceList, which posts a map and decodes ApplySaleBean instead of
     * ApplyServicesBean.
     */
    @FormUrlEncoded
    @POST("api/myorder/service_view")
    fun service_view(@Field("token")token:String,@Field("id")id:String):Observable<Base<ApplyServicesBean>>

    /**
     * Overload without image. The next one adds an image field, so image is present only when that
     * overload is chosen.
     */
    @FormUrlEncoded
    @POST("api/myorder/service")
    fun service(@Field("token")token:String,@Field("id")id:Int,@Field("state_id")state_id:String,@Field("apply_id")apply_id:String,@Field("remarks")remarks:String)
            :Observable<Base<RegisterBean>>

    /**
     * Same five fields plus image, all as text except the Int id.
     */
    @FormUrlEncoded
    @POST("api/myorder/service")
    fun service(@Field("token")token:String,@Field("id")id:Int,@Field("state_id")state_id:String,@Field("apply_id")apply_id:String,@Field("remarks")remarks:String,@Field("image")image:String)
            :Observable<Base<RegisterBean>>

    /**
     * Token and id in; the reply is decoded as ServiceDeliteBean.
     */
    @FormUrlEncoded
    @POST("api/myorder/service_dateils")
    fun service_dateils(@Field("token")token:String,@Field("id")id:String):Observable<Base<ServiceDeliteBean>>

    /**
     * Sends the order id as text; the result has no typed payload.
     */
    @FormUrlEncoded
    @POST("api/myorder/order_delete")
    fun order_delete(@Field("token")token:String,@Field("id")id:String):Observable<Base<Any>>



    /**
     * Map form of order_dateils with the same MyOrderDeliteBean result.
     */
    @FormUrlEncoded
    @POST("api/myorder/order_dateils")
    fun order_dateils(@FieldMap map:Map<String,String>):Observable<Base<MyOrderDeliteBean>>

    /**
     * Map form. The explicit overload below pins the fields to token, type, p and p_size and
     * returns the same MyOrderBean.
     */
    @FormUrlEncoded
    @POST("api/myorder/service_list")
    fun service_list(@FieldMap map:Map<String,String>):Observable<Base<MyOrderBean>>


    /**
     * Map form of api/myorder/service_view, decoded as ApplySaleBean.
     */
    @FormUrlEncoded
    @POST("api/myorder/service_view")
    fun reqServiceList(@FieldMap map: Map<String, String>):Observable<Base<ApplySaleBean>>

    /**
     * type, p and p_size are Ints sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/myorder/service_list")
    fun service_list(@Field("token")token:String,@Field("type")type:Int,@Field("p")p:Int,@Field("p_size")p_size:Int):Observable<Base<MyOrderBean>>


    /**
     * Token and id in, untyped payload.
     */
    @FormUrlEncoded
    @POST("api/myorder/service_quxiao")
    fun service_quxiao(@Field("token")token:String,@Field("id")id:String):Observable<Base<Any>>

    /**
     * id is an Int here, unlike the String ids of the neighbouring service calls.
     */
    @FormUrlEncoded
    @POST("api/myorder/get_apply")
    fun get_apply(@Field("token")token:String,@Field("id")id:Int):Observable<Base<ApplyForBean>>


    /**
     * Token-only request with an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/index/nong_index")
    fun nong_index(@Field("token")token:String):Observable<Base<Any>>


    /**
     * The Kotlin names map to different wire names: qming is sent as autograph, and wechat as
     * WeChat_ID, with the case exactly as written.
     */
    @FormUrlEncoded
    @POST("api/user/userInfo")
    fun updateUserInfo(@Field("token")token:String,@Field("name")name:String,@Field("sex")sex:Int,@Field("autograph")qming:String,@Field("WeChat_ID")wechat:String):Observable<Base<Any>>

    /**
     * Token-only form. reqMine posts a map to the same path and decodes the same MineBean, and
     * yibu_user also returns MineBean from another path.
     */
    @FormUrlEncoded
    @POST("api/user/index")
    fun userindex(@Field("token")token:String):Observable<Base<MineBean>>


    /**
     * who fills the {who} segment, so this form can target any path under api/index; passing
     * "san_goods_list" posts to the path reqSearchList uses with a map. Retrofit URL-encodes the
     * path value by default. content is sent as val, and all eleven form fields are always
     * present.
     */
    @FormUrlEncoded
    @POST("api/index/{who}")
    fun san_goods_list(@Path("who")who:String,@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int,@Field("sales")sales:String,@Field("type")type:Int,@Field("price")price:String,@Field("brand_id")brand_id:String,@Field("val")content:String,@Field("cate1")cate1:String,@Field("cate2")cate2:String,@Field("cate3")cate3:String):Observable<Base<SelfShopFilterBean>>


    /**
     * id is an Int and type a String, sent beside token; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/shang/souocang")
    fun souocang(@Field("token")token:String,@Field("id")id: Int,@Field("type")type:String):Observable<Base<Any>>


    /**
     * Sends no token. The listing is paged by p and p_size and decodes the same EveluateBean as
     * cha_evaluate.
     */
    @FormUrlEncoded
    @POST("api/shang/evaluate_list")
    fun evaluate_list(@Field("id")id:String,@Field("p")p:Int,@Field("p_size")p_size:Int):Observable<Base<EveluateBean>>

    /**
     * The parameter spelled contetn is sent as val. The page size field is named pagesize here,
     * not p_size as in the api/index and api/user calls.
     */
    @FormUrlEncoded
    @POST("api/tbk/tbk_goods")
    fun tbk_goods(@Field("type")type:String,@Field("p")p:Int, @Field("pagesize")pagesize:Int, @Field("sales")sales:String, @Field("price")price:String,@Field("val")contetn:String,@Field("cate1")cate1:String,@Field("index")index:String)
            : Observable<Base<SanFangListBean>>

    /**
     * type is nullable and dropped from the body when null. p and pagesize are sent as pageIndex
     * and pageSize.
     */
    @FormUrlEncoded
    @POST("api/tkv1/get_keywords")
    fun getHotKeywords(@Field("type") type:String?,@Field("pageIndex") p:Int,@Field("pageSize") pagesize:Int)
            :Observable<Base<HotKeywordListBean>>

    /**
     * Sends only keywords and decodes the same HotKeywordListBean type as getHotKeywords.
     */
    @FormUrlEncoded
    @POST("api/tkv1/kissy_keywords")
    fun getRelateKeywords(@Field("keywords") keywords:String)
            :Observable<Base<HotKeywordListBean>>

    /**
     * Sends the text under the single field para, with no token.
     */
    @FormUrlEncoded
    @POST("api/tkv1/taoPasswordResolution")
    fun getTaoWord(@Field("para") para:String):Observable<Base<TaobaoWordBean>>


    /**
     * type is an Int and id a String. reqInvitePoster decodes the same ShareBean from another
     * path.
     */
    @FormUrlEncoded
    @POST("api/index/share")
    fun share(@Field("token")token:String,@Field("type")type:Int,@Field("id")id:String)
    :Observable<Base<ShareBean>>


    /**
     * Sends no token; code and the Int id are the only fields.
     */
    @FormUrlEncoded
    @POST("api/shang/xuan_cku")
    fun xuan_cku(@Field("code")code:String, @Field("id")id:Int):Observable<Base<KuCunBean>>

    /**
     * id is an Int and order is text, both sent beside token.
     */
    @FormUrlEncoded
    @POST("api/shang/xuan_address")
    fun xuan_address(@Field("token")token:String, @Field("id")id:Int, @Field("order")order:String):Observable<Base<Any>>


    /**
     * Paged by p and p_size; the reply is decoded as WalletBean.
     */
    @FormUrlEncoded
    @POST("api/user/wallet")
    fun wallet(@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int):Observable<Base<WalletBean>>

    /**
     * A bare POST with no parameters, so the body is empty.
     */
    @POST("api/tbk/all_cate")
    fun all_cate():Observable<Base<HIShopClassBean>>


    /**
     * Sends id and type as text and reads the reply as RegisterBean.
     */
    @FormUrlEncoded
    @POST("api/tbk/get_pdd_url")
    fun get_pdd_url(@Field("token")token:String,@Field("id")id:String,@Field("type")type:String):Observable<Base<RegisterBean>>

    /**
     * Adds url to the fields of get_pdd_url, posts under api/tkv1, and decodes the same
     * RegisterBean.
     */
    @FormUrlEncoded
    @POST("api/tkv1/get_promotion_url")
    fun get_pdd_url_new(@Field("token")token:String,@Field("id")id:String,@Field("type")type:String,@Field("url")url:String):Observable<Base<RegisterBean>>


    /**
     * Token-only; the reply is read as RegisterBean.
     */
    @FormUrlEncoded
    @POST("api/tbk/get_url")
    fun get_url(@Field("token")token:String):Observable<Base<RegisterBean>>

    /**
     * The Kotlin parameter pass is sent as pay_pass, next to phone and phone_code.
     */
    @FormUrlEncoded
    @POST("api/user/set_pay_pass")
    fun set_pay_pass(@Field("token")token:String,@Field("phone")phone:String,@Field("pay_pass")pass:String,@Field("phone_code")phone_code:String):Observable<Base<RegisterBean>>


    /**
     * Sends no token, so the request carries only phone, pass, phone_code and type.
     */
    @FormUrlEncoded
    @POST("api/login/retrieve_pass")
    fun retrieve_pass(@Field("phone")phone:String,@Field("pass")pass:String,@Field("phone_code")phone_code:String,@Field("type")type:String):Observable<Base<RegisterBean>>

    /**
     * Same phone, pass and phone_code fields as retrieve_pass, plus token and minus type.
     */
    @FormUrlEncoded
    @POST("api/user/edit_pass")
    fun edit_pass(@Field("token")token:String,@Field("phone")phone:String,@Field("pass")pass:String,@Field("phone_code")phone_code:String):Observable<Base<RegisterBean>>

    /**
     * Token-only; the reply is read as RegisterBean.
     */
    @FormUrlEncoded
    @POST("api/user/tx_view")
    fun tx_view(@Field("token")token:String):Observable<Base<RegisterBean>>

    /**
     * The Kotlin p and p_size go out as page and pagesize, so tx_record(token, 2, 10) posts page=2
     * and pagesize=10.
     */
    @FormUrlEncoded
    @POST("api/user/tx_record")
    fun tx_record(@Field("token")token:String,@Field("page")p:Int,@Field("pagesize")p_size:Int):Observable<Base<WithdrawBean>>


    /**
     * Same fields as tx_record, posted under api/pusher.
     */
    @FormUrlEncoded
    @POST("api/pusher/tx_record")
    fun txGradleRecord(@Field("token")token:String,@Field("page")p:Int,@Field("pagesize")p_size:Int):Observable<Base<WithdrawBean>>

    /**
     * api/tkv1/get_goods is also posted by reqHcCateGoodsList, reqShopSearchList and
     * reqCateGoodsList, each decoding a different type. This overload sends seven fields, and
     * is_coupon goes out as decimal text.
     */
    @FormUrlEncoded
    @POST("api/tkv1/get_goods")
    fun tbk_goods_new(@Field("token")token:String,@Field("type")type:String,@Field("pageIndex")p:Int, @Field("pageSize")pagesize:Int, @Field("keyword")keyword:String,@Field("sort")sort:String,@Field("is_coupon")is_coupon:Int)
            : Observable<Base<SanFangListBean>>

    /**
     * Adds price_range_start and price_range_end as text ahead of the other seven fields. Both are
     * always present in this overload.
     */
    @FormUrlEncoded
    @POST("api/tkv1/get_goods")
    fun tbk_goods_new(@Field("price_range_start")price_range_start:String, @Field("price_range_end")price_range_end:String, @Field("token")token:String,@Field("type")type:String,@Field("pageIndex")p:Int, @Field("pageSize")pagesize:Int, @Field("keyword")keyword:String,@Field("sort")sort:String,@Field("is_coupon")is_coupon:Int)
            : Observable<Base<SanFangListBean>>

    /**
     * pageIndex and pageSize are Ints; device_type and device_value are passed through as text.
     */
    @FormUrlEncoded
    @POST("api/tkv1/guesslike")
    fun guessLike(@Field("token")token:String,@Field("device_type")device_type:String,@Field("device_value")device_value:String,@Field("pageIndex")pageIndex:Int, @Field("pageSize")pageSize:Int ):Observable<Base<SanFangListBean>>

    /**
     * Sends only id, with no token.
     */
    @FormUrlEncoded
    @POST("api/tbk/sales_count")
    fun sales_count(@Field("id")id:String):Observable<Base<Any>>

    /**
     * Token and type in; the reply is decoded as SanFangHomeBean.
     */
    @FormUrlEncoded
    @POST("api/tbk/pdd_index")
    fun pdd_index(@Field("token")token:String,@Field("type")type:String):Observable<Base<SanFangHomeBean>>


    /**
     * Map form of the upload path used by uplod_img, so any image data must be a String value
     * inside the map.
     */
    @FormUrlEncoded
    @POST("api/common/uplod_img")
    fun upFile(@FieldMap map:Map<String,String>):Observable<Base<UpImagebean>> //图片

    /**
     * Sends only type, with no token, and reads the reply as RegisterBean.
     */
    @FormUrlEncoded
    @POST("api/common/get_treaty")
    fun get_treaty(@Field("type")type:String):Observable<Base<RegisterBean>>

    /**
     * Map form returning the same HotKeywordListBean type as getHotKeywords.
     */
    @FormUrlEncoded
    @POST("api/common/hc_hot_keywords")
    fun getHcKeyList(@FieldMap map: Map<String, String>): Observable<Base<HotKeywordListBean>>

    /**
     * 校验是否审核
     */
    @FormUrlEncoded
    @POST("api/common/androidReview")
    fun reqReView(@FieldMap map: Map<String, String>): Observable<Base<CommonBean>>

    /**
     * 获取文章
     */
    @FormUrlEncoded
    @POST("api/comm_cfg/rich_text")
    fun reqRichList(@FieldMap map: Map<String, String>): Observable<Base<String>>

    /**
     * Both api/daily_food calls decode FoodBean, so list and index replies share one type.
     */
    @FormUrlEncoded
    @POST("api/daily_food/index")
    fun reqHomeFoodList(@FieldMap map: Map<String, String>): Observable<Base<FoodBean>>

    /**
     * Map form with the same FoodBean result as reqHomeFoodList.
     */
    @FormUrlEncoded
    @POST("api/daily_food/goods_list")
    fun reqFoodGoodsList(@FieldMap map: Map<String, String>): Observable<Base<FoodBean>>

    /**
     * Map form of api/index/er_cate, decoded as HcCateGoodsBean rather than the HomeCateBean of
     * er_cate.
     */
    @FormUrlEncoded
    @POST("api/index/er_cate")
    fun reqHomeCateGoodsList(@FieldMap map: Map<String, String>): Observable<Base<HcCateGoodsBean>>

    /**
     * 平台订单
     */
    @FormUrlEncoded
    @POST("api/tbkorder/index")
    fun platformOrder(@Field("type")type:String, @Field("token")token:String, @Field("p")p:String,
                      @Field("p_size")p_size:String, @Field("status")status:String):Observable<Base<PlatformBean>>

    /**
     * 平台订单详情
     */
    @FormUrlEncoded
    @POST("api/tbkorder/read")
    fun platformOrderDetail(@Field("token")token:String, @Field("id")id:String):Observable<Base<PlatformOrderBean>>

    /**
     * 获取美妆商品列表
     */
    @FormUrlEncoded
    @POST("api/Beautymakeup/goods")
    fun reqMakeGoodsList(@FieldMap map: Map<String, String>): Observable<Base<MakeGoodRootBean>>

    /**
     * 獲取美妝開啟頁列表
     */
    @FormUrlEncoded
    @POST("api/Beautymakeup/page")
    fun reqMakeHomeList(@FieldMap map: Map<String, String>): Observable<Base<MakeHomeRootBean>>

    /**
     * Decodes straight into the nested MakeRootBean.MakeListEntity type rather than a root bean.
     */
    @FormUrlEncoded
    @POST("api/Beautymakeup/domestic")
    fun reqMakeDomesticList(@FieldMap map: Map<String, String>): Observable<Base<MakeRootBean.MakeListEntity>>

    /**
     * Posts under api/travel_order and decodes ResourceRootBean.
     */
    @FormUrlEncoded
    @POST("api/travel_order/make_up")
    fun reqMakeUp(@FieldMap map: Map<String, String>): Observable<Base<ResourceRootBean>>

    /**
     * 直播
     */
    @FormUrlEncoded
    @POST("api/Live/setting")
    fun reqLiveSetting(@FieldMap map: Map<String, String>): Observable<Base<LiveRootBean>>

    /**
     * 获取旅游列表
     */
    @FormUrlEncoded
    @POST("api/travel_line/lists")
    fun reqTravelLine(@FieldMap map: Map<String, String>): Observable<Base<MutableList<NavTourismItemEntity>>>

    /**
     * The payload is a bare list, so Base wraps a MutableList of NavTourismItemEntity.
     * reqTravelLine, reqTeamFreedom, reqTravelItemList, reqLineSearch and reqSearchRecommend
     * return the same list type.
     */
    @FormUrlEncoded
    @POST("api/travel_freedom/lists")
    fun reqTravelFreedom(@FieldMap map: Map<String, String>): Observable<Base<MutableList<NavTourismItemEntity>>>

    /**
     * Map form; the reply is decoded as TeamRootBean.
     */
    @FormUrlEncoded
    @POST("api/my_team/index")
    fun reqTeam(@FieldMap map: Map<String, String>): Observable<Base<TeamRootBean>>

    /**
     * Decodes a read-only List of TeamOrderBean, unlike the MutableList results of the travel list
     * calls.
     */
    @FormUrlEncoded
    @POST("api/my_team/orderList")
    fun reqTeamList(@FieldMap map: Map<String, String>): Observable<Base<List<TeamOrderBean>>>

    /**
     * Returns the same MutableList of NavTourismItemEntity as the other travel list calls.
     */
    @FormUrlEncoded
    @POST("api/travel_team/lists")
    fun reqTeamFreedom(@FieldMap map: Map<String, String>): Observable<Base<MutableList<NavTourismItemEntity>>>

    /**
     * Decodes TourismFreedRootBean, the same type reqFreedomIndex reads from
     * api/travel_freedom/index.
     */
    @FormUrlEncoded
    @POST("api/travel_team/index")
    fun reqTeamIndex(@FieldMap map: Map<String, String>): Observable<Base<TourismFreedRootBean>>

    /**
     * Map form; the reply is decoded as ActivityRootBean.
     */
    @FormUrlEncoded
    @POST("api/activity/page")
    fun reqActivityList(@FieldMap map: Map<String, String>): Observable<Base<ActivityRootBean>>

    /**
     * 参加活动
     */
    @FormUrlEncoded
    @POST("api/activity/set_part")
    fun reqPart(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     * 商家认证条件集合
     */
    @FormUrlEncoded
    @POST("api/merchants/my_state")
    fun reqMerchants(@FieldMap map: Map<String, String>): Observable<Base<MerChantBean>>

    /**
     * 商家申请
     */
    @FormUrlEncoded
    @POST("api/merchants/apply")
    fun reqShop(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     * 商家缴费
     */
    @FormUrlEncoded
    @POST("api/merchants/price")
    fun reqMerchantsAliPay(@FieldMap map: Map<String, String>): Observable<Base<SettleAliPayEntity>>

    /**
     * 商家缴费
     */
    @FormUrlEncoded
    @POST("api/merchants/price")
    fun reqMerchantsWxPay(@FieldMap map: Map<String, String>): Observable<Base<SettleWxPayEntity>>

    /**
     * 搜索接口
     */
    @FormUrlEncoded
    @POST("api/Directly/goods")
    fun reqSearchGoodsList(@FieldMap map: Map<String, String>): Observable<Base<SearchGoodsBean>>

    /**
     * The payload is a plain List of SelfShopFilterBrand, with no root bean around it.
     */
    @FormUrlEncoded
    @POST("api/Directly/brand")
    fun reqSearchBrandList(@FieldMap map: Map<String, String>): Observable<Base<List<SelfShopFilterBrand>>>

    /**
     * 首页推荐商品
     */
    @FormUrlEncoded
    @POST("api/hc_direct/goods")
    fun reqHcGoodsList(@FieldMap map: Map<String, String>): Observable<Base<HcHomeBean>>

    /**
     * 自营首页
     */
    @FormUrlEncoded
    @POST("api/hc_direct/index")
    fun reqHcHomeIndex(@FieldMap map: Map<String, String>): Observable<Base<HcHomeBean>>

    /**
     * 自营消息
     */
    @FormUrlEncoded
    @POST("api/common/unread_msg_num")
    fun reqMsgNum(@FieldMap map: Map<String, String>): Observable<Base<HcHomeBean>>

    /**
     * Decodes OperateCateBean, the same type business_cate reads from api/user/business_cate.
     */
    @FormUrlEncoded
    @POST("api/apply_shop/business_cate")
    fun reqApplyShopList(@FieldMap map: Map<String, String>): Observable<Base<OperateCateBean>>

    /**
     * 获取首页商品推荐
     */
    @FormUrlEncoded
    @POST("api/index/recommend")
    fun reqNavRecommendList(@FieldMap map: Map<String, String>): Observable<Base<HcHomeBean>>

    /**
     * Map form; the reply is decoded as RecommendRootBean.
     */
    @FormUrlEncoded
    @POST("api/tb/recommend")
    fun reqTaoBaoRecommendList(@FieldMap map: Map<String, String>): Observable<Base<RecommendRootBean>>

    /**
     * 获取推荐商品
     */
    @FormUrlEncoded
    @POST
    fun reqChoiceRecommend(@Url url: String?, @FieldMap map: Map<String, String>):Observable<Base<RecommendGoodsBean>>

    /**
     * 获取推荐商品
     */
    @FormUrlEncoded
    @POST("api/pdd/recommend")
    fun reqPDDRecommendList(@FieldMap map: Map<String, String>): Observable<Base<PDDGoodsBean>>

    /**
     * Map form; the reply is decoded as JDRootBean.
     */
    @FormUrlEncoded
    @POST("api/jd/index")
    fun reqJdHomeList(@FieldMap map: Map<String, String>): Observable<Base<JDRootBean>>

    /**
     * Map form; the reply is decoded as PddRootBean.
     */
    @FormUrlEncoded
    @POST("api/pdd/index")
    fun reqPddHomeList(@FieldMap map: Map<String, String>): Observable<Base<PddRootBean>>

    /**
     * 商品推荐图片列表
     */
    @FormUrlEncoded
    @POST("api/common/theme_goods")
    fun reqRecommendList(@FieldMap map: Map<String, String>): Observable<Base<RecommendShopBean>>

    /**
     * Map form; the reply is decoded as HcCateBean.
     */
    @FormUrlEncoded
    @POST("api/common/cate")
    fun reqHcCateList(@FieldMap map: Map<String, String>): Observable<Base<HcCateBean>>

    /**
     * Map form of api/tkv1/get_goods decoded as HomeChanelGoodsBean, while reqShopSearchList and
     * reqCateGoodsList read the same path as ShopSearchBean and TGoodBean.
     */
    @FormUrlEncoded
    @POST("api/tkv1/get_goods")
    fun reqHcCateGoodsList(@FieldMap map: Map<String, String>): Observable<Base<HomeChanelGoodsBean>>

    /**
     * Each of the five api/hc_farming calls decodes HcNyBean, so one type has to hold index,
     * recommend, cate, cate_goods and special_goods replies.
     */
    @FormUrlEncoded
    @POST("api/hc_farming/index")
    fun reqHcNyHomeList(@FieldMap map: Map<String, String>): Observable<Base<HcNyBean>>

    /**
     * Same HcNyBean result as reqHcNyHomeList, from the recommend path.
     */
    @FormUrlEncoded
    @POST("api/hc_farming/recommend")
    fun reqHcNyRecommendList(@FieldMap map: Map<String, String>): Observable<Base<HcNyBean>>

    /**
     * Same HcNyBean result, from the cate path.
     */
    @FormUrlEncoded
    @POST("api/hc_farming/cate")
    fun reqHcFarmingCateList(@FieldMap map: Map<String, String>): Observable<Base<HcNyBean>>

    /**
     * Same HcNyBean result, from the cate_goods path.
     */
    @FormUrlEncoded
    @POST("api/hc_farming/cate_goods")
    fun reqHcFarmingCateGoodsList(@FieldMap map: Map<String, String>): Observable<Base<HcNyBean>>

    /**
     * Same HcNyBean result, from the special_goods path.
     */
    @FormUrlEncoded
    @POST("api/hc_farming/special_goods")
    fun reqHcSpecialList(@FieldMap map: Map<String, String>): Observable<Base<HcNyBean>>

    /**
     * 主题商品
     */
    @FormUrlEncoded
    @POST("api/hc_direct/theme_goods")
    fun reqThemeList(@FieldMap map: Map<String, String>): Observable<Base<FeaturedBean>>

    /**
     * 主题推荐商品
     */
    @FormUrlEncoded
    @POST("api/hc_direct/theme_goods_ad")
    fun reqThemeAdList(@FieldMap map: Map<String, String>): Observable<Base<ThemeGoodsBean>>

    /**
     * 今日推荐
     */
    @FormUrlEncoded
    @POST("api/hc_direct/today_goods")
    fun reqTodayList(@FieldMap map: Map<String, String>): Observable<Base<HcHomeBean>>

    /**
     * 特价商品
     */
    @FormUrlEncoded
    @POST("api/hc_direct/special_goods")
    fun reqSpecialGoodsList(@FieldMap map: Map<String, String>): Observable<Base<HcHomeBean>>

    /**
     * Map form of api/login/wx_login with the same UserBean result as the openid-only wx_login.
     */
    @FormUrlEncoded
    @POST("api/login/wx_login")
    fun reqHcWxLogin(@FieldMap map: Map<String, String>): Observable<Base<UserBean>>

    /**
     * 注册接口
     */
    @FormUrlEncoded
    @POST("api/login/wx_login_register")
    fun reqWxLogin(@FieldMap map: Map<String, String>): Observable<Base<UserBean>>

    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("api/login/logon")
    fun reqLogin(@FieldMap map: Map<String, String>): Observable<Base<UserBean>>

    /**
     * 注册接口
     */
    @FormUrlEncoded
    @POST("api/login/register")
    fun reqRegister(@FieldMap map: Map<String, String>): Observable<Base<RegisterBean>>

    /**
     * 获取分类导航
     */
    @FormUrlEncoded
    @POST("api/index/all_cate")
    fun reqAllCate(@FieldMap map: Map<String, String>): Observable<Base<ClassFicationBean>>

    /**
     * 购物车列表
     */
    @FormUrlEncoded
    @POST("api/chen/cart")
    fun reqCart(@FieldMap map: Map<String, String>): Observable<Base<ShopCarBean>>

    /**
     * Map form of api/shang/define_view, decoded as HcOrderRootBean rather than ConfirmOrderBean.
     */
    @FormUrlEncoded
    @POST("api/shang/define_view")
    fun reqBuildOrder(@FieldMap map: Map<String, String>): Observable<Base<HcOrderRootBean>>

    /**
     * The path prefix is tbkv1, not tkv1 as in the neighbouring calls, and it is sent exactly as
     * written.
     */
    @FormUrlEncoded
    @POST("api/tbkv1/get_spread_url")
    fun reqTCoupon(@FieldMap map: Map<String, String>): Observable<Base<TCouponBean>>

    /**
     * Map form of api/index/index, decoded as NavHomeBean rather than the HomeBean of getHome.
     */
    @FormUrlEncoded
    @POST("api/index/index")
    fun reqNavHome(@FieldMap map: Map<String, String>): Observable<Base<NavHomeBean>>

    /**
     * Posts to index2 and decodes NavTourismRoot.
     */
    @FormUrlEncoded
    @POST("api/index/index2")
    fun reqTourismHomeIndex(@FieldMap map: Map<String, String>): Observable<Base<NavTourismRoot>>

    /**
     * 分类商品
     */
    @FormUrlEncoded
    @POST("api/tkv1/get_goods")
    fun reqShopSearchList(@FieldMap map: Map<String, String>): Observable<Base<ShopSearchBean>>

    /**
     * Decodes straight into the nested NavHomeBean.KillRootEntity type.
     */
    @FormUrlEncoded
    @POST("api/kill/kill_info")
    fun reqKillInfo(@FieldMap map: Map<String, String>): Observable<Base<NavHomeBean.KillRootEntity>>

    /**
     * Map form with an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/kill/apply")
    fun reqCanKill(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     * Map form with an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/kill/kill")
    fun reqShopKill(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     * Map form; the reply is decoded as KillListBean.
     */
    @FormUrlEncoded
    @POST("api/brand_kill/lists")
    fun reqKillList(@FieldMap map: Map<String, String>): Observable<Base<KillListBean>>

    /**
     * Map form; the reply is decoded as BrandHeadKillBean.
     */
    @FormUrlEncoded
    @POST("api/brand_kill/lists_header")
    fun reqBrandHeadKill(@FieldMap map: Map<String, String>): Observable<Base<BrandHeadKillBean>>

    /**
     * Map form; the reply is decoded as BrandKillBean.
     */
    @FormUrlEncoded
    @POST("api/brand_kill/can_kill")
    fun reqBrandCanKill(@FieldMap map: Map<String, String>): Observable<Base<BrandKillBean>>

    /**
     * 获取推荐列表
     */
    @FormUrlEncoded
    @POST("api/tkv1/search_recommend")
    fun reqRecommendKeyList2(@FieldMap map: Map<String, String>): Observable<Base<List<ShopSearchBean.RecommendSearchEntity>>>

    /**
     * 获取推荐列表
     */
    @FormUrlEncoded
    @POST("api/tkv1/search_recommend")
    fun reqRecommendKeyList(@FieldMap map: Map<String, String>): Observable<Base<List<ShopSearchBean.ShopSearchEntity>>>

    /**
     * 相似列表
     */
    @FormUrlEncoded
    @POST("api/tkv1/search_similar")
    fun reqSimilarList(@FieldMap map: Map<String, String>): Observable<Base<ShopSearchBean>>

    /**
     * 相似列表
     */
    @FormUrlEncoded
    @POST("api/tkv1/search_similar")
    fun reqSimilarList2(@FieldMap map: Map<String, String>): Observable<Base<RecommendSearchBean>>

    /**
     * 获取红包列表
     */
    @FormUrlEncoded
    @POST("api/index/red_packet_exchange")
    fun reqPacketList(@FieldMap map: Map<String, String>): Observable<Base<TravelBean>>

    /**
     * Decodes MemberBean, the same type huiyuan_goods reads from api/index/huiyuan_goods.
     */
    @FormUrlEncoded
    @POST("api/index/travel_goods")
    fun reqTravelGoods(@FieldMap map: Map<String, String>): Observable<Base<MemberBean>>

    /**
     * 获取商品详情
     */
    @FormUrlEncoded
    @POST("api/shang/goods_dateils")
    fun reqGoodsDeteils(@FieldMap map: Map<String, String>): Observable<Base<ShopDeliteBean>>

    /**
     * Map form of api/shang/shop_dateils_goods, decoded as ShopInfoBean rather than
     * ShopHomeAllBean.
     */
    @FormUrlEncoded
    @POST("api/shang/shop_dateils_goods")
    fun reqShopInfoGoodsList(@FieldMap map: Map<String, String>): Observable<Base<ShopInfoBean>>

    /**
     * Map form; the reply is decoded as ShopTypeBean.
     */
    @FormUrlEncoded
    @POST("api/apply_shop/getShopType")
    fun reqShopType(@FieldMap map: Map<String, String>): Observable<Base<ShopTypeBean>>

    /**
     * 商品列表
     */
    @FormUrlEncoded
    @POST("api/index/san_goods_list")
    fun reqSearchList(@FieldMap map: Map<String, String>): Observable<Base<SelfShopFilterBean>>

    /**
     * Map form of api/shang/pay_money with the same YuePayBean result as pay_money.
     */
    @FormUrlEncoded
    @POST("api/shang/pay_money")
    fun reqPay(@FieldMap map: Map<String, String>): Observable<Base<YuePayBean>>

    /**
     * Map form; the reply is decoded as TPwdBean.
     */
    @FormUrlEncoded
    @POST("api/tb/get_pwd")
    fun reqTPwd(@FieldMap map: Map<String, String>): Observable<Base<TPwdBean>>

    /**
     * access_token is sent as an ordinary form field next to token.
     */
    @FormUrlEncoded
    @POST("api/tbk/tb_bind_qu")
    fun tb_bind_qu(@Field("token") token: String, @Field("access_token") access_token: String): Observable<Base<Any>>

    /**
     * 检查淘宝是否绑定成功
     */
    @FormUrlEncoded
    @POST("api/common/tb_is_auth")
    fun reqCheckAuthTaoBao(@FieldMap map: Map<String, String>): Observable<Base<TbAuthBean>>

    /**
     * 绑定拼多多
     */
    @FormUrlEncoded
    @POST("api/pdd/authority_bind_url")
    fun reqBindPdd(@FieldMap map: Map<String, String>): Observable<Base<PddAuthBean>>

    /**
     * 获取当前拼多多绑定的信息
     */
    @FormUrlEncoded
    @POST("api/pdd/authority_query")
    fun reqAutoQuery(@FieldMap map: Map<String, String>): Observable<Base<PddAuthBean>>

    /**
     * 查询拼多多是否绑定成功
     */
    @FormUrlEncoded
    @POST("api/common/pdd_is_auth")
    fun reqBindPddIsAuto(@FieldMap map: Map<String, String>): Observable<Base<PddAuthBean>>

    /**
     * Decodes the same ShareBean type as share, from api/user/invite_poster.
     */
    @FormUrlEncoded
    @POST("api/user/invite_poster")
    fun reqInvitePoster(@FieldMap map: Map<String, String>): Observable<Base<ShareBean>>

    /**
     * The payload is a plain List of VphBannerBean.
     */
    @FormUrlEncoded
    @POST("api/vip/slideshow")
    fun reqVPHBannerList(@FieldMap map: Map<String, String>): Observable<Base<List<VphBannerBean>>>

    /**
     * The payload is a plain List of VphRootAdBean.
     */
    @FormUrlEncoded
    @POST("api/vip/advertising")
    fun reqAdvertisingList(@FieldMap map: Map<String, String>): Observable<Base<List<VphRootAdBean>>>

    /**
     * 获取唯品会频道信息
     */
    @FormUrlEncoded
    @POST("api/vip/channelgoods")
    fun reqChannelList(@FieldMap map: Map<String, String>): Observable<Base<VphChannelRootBean>>

    /**
     * Sends goods_id with token as two explicit fields instead of a map.
     */
    @FormUrlEncoded
    @POST("api/vip/info")
    fun reqChannelDetail(@Field("token") token: String, @Field("goods_id") goods_id: String): Observable<Base<ChannelShopDetailEntity>>

    /**
     * Each of the api/vip, api/tb, api/pdd and api/jd prefixes has a special_sale_goods and
     * special_sale_one_goods pair, and each pair decodes its own item-list and single types.
     */
    @FormUrlEncoded
    @POST("api/vip/special_sale_goods")
    fun reqVphItemList(@FieldMap map: Map<String, String>): Observable<Base<SaleVphItemListBean>>

    /**
     * Single-item half of the api/vip special_sale pair.
     */
    @FormUrlEncoded
    @POST("api/vip/special_sale_one_goods")
    fun reqVphSingle(@FieldMap map: Map<String, String>): Observable<Base<SaleVphSingleBean>>

    /**
     * Map form; the reply is decoded as JPushUrlEntity.
     */
    @FormUrlEncoded
    @POST("api/login/getH5Url")
    fun reqH5Url(@FieldMap map: Map<String, String>): Observable<Base<JPushUrlEntity>>

    /**
     * The Kotlin parameter position is sent as elite_id. Both parameters are nullable and omitted
     * from the body when null.
     */
    @FormUrlEncoded
    @POST("api/jd/banner")
    fun reqJdBannerList(@Field("token") token: String?,@Field("elite_id")position:String?): Observable<Base<ActivityBannerBean>>

    /**
     * Token-only; decodes TBCateBean, which reqPDDCateList also returns.
     */
    @FormUrlEncoded
    @POST("api/tb/cate")
    fun reqTbCateList(@Field("token") token: String): Observable<Base<TBCateBean>>

    /**
     * Token-only; the reply is decoded as TbBrandCateBean.
     */
    @FormUrlEncoded
    @POST("api/tb/brand_nav")
    fun reqTbBrandCateList(@Field("token") token: String): Observable<Base<TbBrandCateBean>>

    /**
     * Decodes TGoodBean, the same type reqCateGoodsList reads from api/tkv1/get_goods.
     */
    @FormUrlEncoded
    @POST("api/tb/cate_goods")
    fun reqCateShopList(@FieldMap map: Map<String, String>): Observable<Base<TGoodBean>>

    /**
     * Map form; the reply is decoded as BrandItemBean.
     */
    @FormUrlEncoded
    @POST("api/tb/brand_cate")
    fun reqBrandList(@FieldMap map: Map<String, String>): Observable<Base<BrandItemBean>>

    /**
     * Map form; the reply is decoded as BrandGroupBean.
     */
    @FormUrlEncoded
    @POST("api/tb/brand_cate_goods")
    fun reqBrandShopList(@FieldMap map: Map<String, String>): Observable<Base<BrandGroupBean>>

    /**
     * Map form; the reply is decoded as BrandInfoBean.
     */
    @FormUrlEncoded
    @POST("api/tb/single_brand_goods")
    fun reqSingleBrandShopList(@FieldMap map: Map<String, String>): Observable<Base<BrandInfoBean>>

    /**
     * Map form of api/tkv1/get_goods decoded as TGoodBean.
     */
    @FormUrlEncoded
    @POST("api/tkv1/get_goods")
    fun reqCateGoodsList(@FieldMap map: Map<String, String>): Observable<Base<TGoodBean>>

    /**
     * Token-only; the reply is decoded as TbNineCateBean.
     */
    @FormUrlEncoded
    @POST("api/tb/nine_yuan_cate")
    fun reqNineList(@Field("token") token: String): Observable<Base<TbNineCateBean>>

    /**
     * Decodes TbNineBean, the same type reqBangDanList reads from api/tb/bangdan.
     */
    @FormUrlEncoded
    @POST("api/tb/nine_yuan")
    fun reqNineShopList(@FieldMap map: Map<String, String>): Observable<Base<TbNineBean>>

    /**
     * Map form; the reply is decoded as LootingRootBean.
     */
    @FormUrlEncoded
    @POST("api/tb/bangdan_cate")
    fun reqBangDanCateList(@FieldMap map: Map<String, String>): Observable<Base<LootingRootBean>>

    /**
     * Reads its reply through TbNineBean, shared with reqNineShopList.
     */
    @FormUrlEncoded
    @POST("api/tb/bangdan")
    fun reqBangDanList(@FieldMap map: Map<String, String>): Observable<Base<TbNineBean>>

    /**
     * There are two methods named reqSpikeList. This token-only one posts to seckill_cate, and the
     * map one posts to seckill, so the argument type alone picks the endpoint.
     */
    @FormUrlEncoded
    @POST("api/tb/seckill_cate")
    fun reqSpikeList(@Field("token") token: String): Observable<Base<SpikeCateBean>>

    /**
     * Map overload of reqSpikeList, decoded as TbSpikeBean.
     */
    @FormUrlEncoded
    @POST("api/tb/seckill")
    fun reqSpikeList(@FieldMap map: Map<String, String>): Observable<Base<TbSpikeBean>>

    /**
     * Item-list half of the api/tb special_sale pair.
     */
    @FormUrlEncoded
    @POST("api/tb/special_sale_goods")
    fun reqTbItemList(@FieldMap map: Map<String, String>): Observable<Base<SaleTbItemListBean>>

    /**
     * Single-item half of the api/tb special_sale pair.
     */
    @FormUrlEncoded
    @POST("api/tb/special_sale_one_goods")
    fun reqTbSingle(@FieldMap map: Map<String, String>): Observable<Base<SaleTbSingleBean>>

    /**
     * token is nullable and omitted when null; the reply is decoded as TBCateBean, the same type
     * as reqTbCateList.
     */
    @FormUrlEncoded
    @POST("api/pdd/cate")
    fun reqPDDCateList(@Field("token") token: String?): Observable<Base<TBCateBean>>

    /**
     * Decodes PDDGoodsBean, as do reqPDDRecommendList and reqPddCateGoodsList.
     */
    @FormUrlEncoded
    @POST("api/pdd/cate_goods")
    fun reqPDDGoodList(@FieldMap map: Map<String, String>): Observable<Base<PDDGoodsBean>>

    /**
     * Map form; the reply is decoded as TBRootBean.
     */
    @FormUrlEncoded
    @POST("api/tb/index")
    fun reqTaoBaoHomeList(@FieldMap map: Map<String, String>): Observable<Base<TBRootBean>>

    /**
     * Map form returning the same ActivityBannerBean as reqJdBannerList.
     */
    @FormUrlEncoded
    @POST("api/pdd/banner")
    fun reqPddBannerList(@FieldMap map: Map<String, String>): Observable<Base<ActivityBannerBean>>

    /**
     * Map form decoded as PDDGoodsBean.
     */
    @FormUrlEncoded
    @POST("api/pdd/activity_cate_goods")
    fun reqPddCateGoodsList(@FieldMap map: Map<String, String>): Observable<Base<PDDGoodsBean>>

    /**
     * Item-list half of the api/pdd special_sale pair.
     */
    @FormUrlEncoded
    @POST("api/pdd/special_sale_goods")
    fun reqPddItemList(@FieldMap map: Map<String, String>): Observable<Base<SalePddItemListBean>>

    /**
     * Single-item half of the api/pdd special_sale pair.
     */
    @FormUrlEncoded
    @POST("api/pdd/special_sale_one_goods")
    fun reqPddSingle(@FieldMap map: Map<String, String>): Observable<Base<SalePddSingleBean>>

    /**
     * 获取京东分类商品信息
     */
    @FormUrlEncoded
    @POST("api/jd/cate_goods")
    fun reqJdGoodList(@FieldMap map: Map<String, String>): Observable<Base<JDGoodsBean>>

    /**
     * Item-list half of the api/jd special_sale pair.
     */
    @FormUrlEncoded
    @POST("api/jd/special_sale_goods")
    fun reqJdItemList(@FieldMap map: Map<String, String>): Observable<Base<SaleJdItemListBean>>

    /**
     * Single-item half of the api/jd special_sale pair.
     */
    @FormUrlEncoded
    @POST("api/jd/special_sale_one_goods")
    fun reqJdSingle(@FieldMap map: Map<String, String>): Observable<Base<SaleJdSingleBean>>

    /**
     * Map form; the reply is decoded as TBActivityRootBean.
     */
    @FormUrlEncoded
    @POST("api/tb/activity_cate_goods")
    fun reqActivityCateShopList(@FieldMap map: Map<String, String>): Observable<Base<TBActivityRootBean>>


    /**
     * Decodes JDGoodsBean, the same type as reqJdGoodList.
     */
    @FormUrlEncoded
    @POST("api/jd/activity_goods")
    fun reqActivityGoodList(@FieldMap map: Map<String, String>): Observable<Base<JDGoodsBean>>

    /**
     *获取九块九商品
     */
    @FormUrlEncoded
    @POST("api/nine_yuan/goods_list")
    fun reqHcNine(@FieldMap map: Map<String, String>): Observable<Base<HcNineBean>>

    /**
     * Map form; the reply is decoded as NineBannerBean.
     */
    @FormUrlEncoded
    @POST("api/nine_yuan/banner")
    fun reqNineBanner(@FieldMap map: Map<String, String>): Observable<Base<NineBannerBean>>

    /**
     * 获取活动链接
     */
    @FormUrlEncoded
    @POST("api/tb/get_activity_url")
    fun reqActivityUrl(@FieldMap map: Map<String, String>): Observable<Base<ActivityUrlBean>>

    /**
     * Token-only request with an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/signin/create")
    fun signin_create(@Field("token") token: String): Observable<Base<Any>>

    /**
     * Token-only; the reply is decoded as SignInfoBean.
     */
    @FormUrlEncoded
    @POST("api/signin/info")
    fun signin_info(@Field("token") token: String): Observable<Base<SignInfoBean>>

    /**
     * Overload without uid; the next one adds uid as text to the same path.
     */
    @FormUrlEncoded
    @POST("api/user/fans")
    fun userFans(@Field("token") token: String): Observable<Base<FansDataBean>>

    /**
     * Same path and FansDataBean result, with uid sent as a String.
     */
    @FormUrlEncoded
    @POST("api/user/fans")
    fun userFans(@Field("token") token: String,@Field("uid")uid:String): Observable<Base<FansDataBean>>

    /**
     * Form-encoded counterpart of get_app_guide; it sends the map's entries instead of an empty
     * body.
     */
    @FormUrlEncoded
    @POST("api/common/get_app_guide")
    fun reqGuide(@FieldMap map: Map<String, String>): Observable<Base<GuidBean>>

    /**
     * 获取商品详情
     */
    @FormUrlEncoded
    @POST("api/tkv1/get_info")
    fun getGoodsDetail(@Field("token")token: String,@Field("goods_id")id:String,@Field("type")type:String): Observable<Base<GoodsDetailBean>>

    /**
     * Same three fields and GoodsDetailBean result as getGoodsDetail, posted to getDetail instead
     * of get_info.
     */
    @FormUrlEncoded
    @POST("api/tkv1/getDetail")
    fun getDetail(@Field("token")token: String,@Field("goods_id")id:String,@Field("type")type:String): Observable<Base<GoodsDetailBean>>

    /**
     * type is nullable, so a null type leaves the field out of the body.
     */
    @FormUrlEncoded
    @POST("api/tkv1/add_collect")
    fun addCollect(@Field("token")token: String,@Field("goods_id")id:String,@Field("type")type:String?): Observable<Base<Any>>

    /**
     * type is nullable here as well and omitted when null.
     */
    @FormUrlEncoded
    @POST("api/tkv1/del_collect")
    fun delCollect(@Field("token")token: String,@Field("goods_id")goods_id:String,@Field("type")type:String?): Observable<Base<Any>>

    /**
     * Same path and fields as delCollect, but type is non-null, so Kotlin callers must always send
     * it.
     */
    @FormUrlEncoded
    @POST("api/tkv1/del_collect")
    fun del_collect(@Field("token")token: String,@Field("goods_id")goods_id:String,@Field("type")type:String): Observable<Base<Any>>

    /**
     * 旅游首页
     */
    @FormUrlEncoded
    @POST("api/travel_index/index")
    fun reqTravelIndex(@FieldMap map: Map<String, String>): Observable<Base<TourismHomeBean>>

    /**
     * The payload is a MutableList of DestinationRootBean.
     */
    @FormUrlEncoded
    @POST("api/travel_destination/index")
    fun reqTravelDestination(@FieldMap map: Map<String, String>): Observable<Base<MutableList<DestinationRootBean>>>

    /**
     * 搜索结果
     */
    @FormUrlEncoded
    @POST("api/travel_index/lists")
    fun reqTravelItemList(@FieldMap map: Map<String, String>): Observable<Base<MutableList<NavTourismItemEntity>>>

    /**
     * Decodes straight into the nested TourismRootBean.ItemListInfoEntity type.
     */
    @FormUrlEncoded
    @POST("api/travel_item/detail")
    fun reqTravelItem(@FieldMap map: Map<String, String>): Observable<Base<TourismRootBean.ItemListInfoEntity>>

    /**
     * 自由行
     */
    @FormUrlEncoded
    @POST("api/travel_freedom/index")
    fun reqFreedomIndex(@FieldMap map: Map<String, String>): Observable<Base<TourismFreedRootBean>>

    /**
     * Map form; the reply is decoded as LocationRootBean.
     */
    @FormUrlEncoded
    @POST("api/travel_departure/index")
    fun reqDeparture(@FieldMap map: Map<String, String>): Observable<Base<LocationRootBean>>

    /**
     * The payload is a list of the nested LocationRootBean.LocationItemEntity.
     */
    @FormUrlEncoded
    @POST("api/travel_departure/search")
    fun reqDepartureSearch(@FieldMap map: Map<String, String>): Observable<Base<MutableList<LocationRootBean.LocationItemEntity>>>

    /**
     * Map form with an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/travel_line/addHistoryDeparture")
    fun reqAddHistoryDeparture(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     * The payload is a MutableList of DateMonthRootBean.
     */
    @FormUrlEncoded
    @POST("api/travel_item/datePriceList")
    fun reqDatePriceList(@FieldMap map: Map<String, String>): Observable<Base<MutableList<DateMonthRootBean>>>

    /**
     *查询日期
     */
    @FormUrlEncoded
    @POST("api/travel_line/selectTripDay")
    fun reqSelectTripDay(@FieldMap map: Map<String, String>): Observable<Base<MutableList<DayCountBean>>>

    /**
     *选判存在起始目的地
     */
    @FormUrlEncoded
    @POST("api/travel_item/departureSelect")
    fun reqCheckLocation(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     * 查询单条出发地 目的地
     */
    @FormUrlEncoded
    @POST("api/travel_item/departureSelect")
    fun reqDepartureSelect(@FieldMap map: Map<String, String>): Observable<Base<MutableList<LineCityRootEntity>>>

    /**
     *旅游线路
     */
    @FormUrlEncoded
    @POST("api/travel_line/search")
    fun reqLineSearch(@FieldMap map: Map<String, String>): Observable<Base<MutableList<NavTourismItemEntity>>>

    /**
     *搜索推荐词
     */
    @FormUrlEncoded
    @POST("api/travel_line/searchRecommend")
    fun reqSearchRecommend(@FieldMap map: Map<String, String>): Observable<Base<MutableList<NavTourismItemEntity>>>

    /**
     *加入收藏
     */
    @FormUrlEncoded
    @POST("api/travel_line/addCollect")
    fun reqAddCollect(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     *取消收藏
     */
    @FormUrlEncoded
    @POST("api/travel_line/cancelCollect")
    fun reqCancelCollect(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     *收藏列表
     */
    @FormUrlEncoded
    @POST("api/user/travelCollectList")
    fun reqCollectList(@FieldMap map: Map<String, String>): Observable<Base<MutableList<CollectItemBean>>>

    /**
     * 自由行详情
     */
    @FormUrlEncoded
    @POST("api/travel_line/detail")
    fun reqTravelLineDetail(@FieldMap map: Map<String, String>): Observable<Base<TourismRootBean>>

    /**
     * Map form; the reply is decoded as TourismShareCommissionBean.
     */
    @FormUrlEncoded
    @POST("api/common/showShareCommission")
    fun reqShowShareCommission(@FieldMap map: Map<String, String>): Observable<Base<TourismShareCommissionBean>>


    /**
     *我的游客
     */
    @FormUrlEncoded
    @POST("api/travel_order/traveler_list")
    fun reqTravelList(@FieldMap map: Map<String, String>): Observable<Base<TravelerListRootEntity>>

    /**
     * 编辑信息
     */
    @FormUrlEncoded
    @POST("api/travel_order/save_traveler")
    fun reqTravelSave(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     *删除联系人
     */
    @FormUrlEncoded
    @POST("api/travel_order/del_traveler")
    fun reqTravelDel(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     * Map form; the reply is decoded as TravelOrderBean.
     */
    @FormUrlEncoded
    @POST("api/travel_order/write_order")
    fun reqResourceWrite(@FieldMap map: Map<String, String>): Observable<Base<TravelOrderBean>>

    /**
     * Map form; the reply is decoded as TourismOrderEntity.
     */
    @FormUrlEncoded
    @POST("api/travel_order_show/order_details")
    fun reqOrderDetail(@FieldMap map: Map<String, String>): Observable<Base<TourismOrderEntity>>

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("api/travel_order/save_order")
    fun reqSaveTravelOrder(@FieldMap map: Map<String, String>): Observable<Base<TourismPayBean>>

    /**
     * Three methods post to api/travel_order/pay_order and differ only in decoded type: this one
     * reads TourismPayChatEntity, reqPayAliOrder reads TourismPayAliEntity, and reqPayOrder leaves
     * the payload untyped.
     */
    @FormUrlEncoded
    @POST("api/travel_order/pay_order")
    fun reqPayChatOrder(@FieldMap map: Map<String, String>): Observable<Base<TourismPayChatEntity>>

    /**
     * ali支付
     */
    @FormUrlEncoded
    @POST("api/travel_order/pay_order")
    fun reqPayAliOrder(@FieldMap map: Map<String, String>): Observable<Base<TourismPayAliEntity>>

    /**
     * Untyped variant of api/travel_order/pay_order.
     */
    @FormUrlEncoded
    @POST("api/travel_order/pay_order")
    fun reqPayOrder(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     *我的订单
     */
    @FormUrlEncoded
    @POST("api/travel_order_show/order_list")
    fun reqTourismOrderList(@FieldMap map: Map<String, String>): Observable<Base<TravelOrderRootBean>>

    /**
     * Map form of api/myorder/order, decoded as OrderListBean rather than the MyOrderBean of
     * order.
     */
    @FormUrlEncoded
    @POST("api/myorder/order")
    fun reqOrderList(@FieldMap map: Map<String, String>): Observable<Base<OrderListBean>>

    /**
     * The path segment ckeck_cancel is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("api/travel_order_show/ckeck_cancel")
    fun reqCheckOrderCancel(@FieldMap map: Map<String, String>): Observable<Base<CheckCancelBean>>

    /**
     * Map form with an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/travel_order_show/save_cancel")
    fun reqCancelTourism(@FieldMap map: Map<String, String>): Observable<Base<Any>>

    /**
     * Map form; the reply is decoded as TourismShopEntity.
     */
    @FormUrlEncoded
    @POST("api/merchants_shop/index")
    fun reqTourismShop(@FieldMap map: Map<String, String>): Observable<Base<TourismShopEntity>>

    /**
     * Map form; the reply is decoded as TourismShopItemRoot.
     */
    @FormUrlEncoded
    @POST("api/merchants_shop/lineIndex")
    fun reqShopLineList(@FieldMap map: Map<String, String>): Observable<Base<TourismShopItemRoot>>

    /**
     * The payload is a MutableList of TourismAllEntity.
     */
    @FormUrlEncoded
    @POST("api/merchants_shop/lineAll")
    fun reqShopLineAll(@FieldMap map: Map<String, String>): Observable<Base<MutableList<TourismAllEntity>>>

    /**
     * The payload is a plain List of ExchangeRecommendEntity.
     */
    @FormUrlEncoded
    @POST("api/index/red_packet_exchange_recommend")
    fun reqExchangeRecommend(@FieldMap map: Map<String, String>): Observable<Base<List<ExchangeRecommendEntity>>>

    /**
     * Map form; the reply is decoded as TourismToastBean.
     */
    @FormUrlEncoded
    @POST("api/common/waitDevTip")
    fun reqCommonDev(@FieldMap map: Map<String, String>): Observable<Base<TourismToastBean>>

    /**
     *安全说明
     */
    @FormUrlEncoded
    @POST("api/travel/user_privacy")
    fun reqUserPrivacy(@FieldMap map: Map<String, String>): Observable<Base<UserPrivacyBean>>

    /**
     * 获取美洽ID
     */
    @FormUrlEncoded
    @POST("api/user/set_meiqia_id")
    fun reqCustomer(@FieldMap map: Map<String, String>):Observable<Base<CustomerBean>>

    /**
     * Both friends_num calls decode FriendRootBean, so counts and logs share one type.
     */
    @FormUrlEncoded
    @POST("api/user/friends_num")
    fun reqFriendNum(@FieldMap map: Map<String, String>):Observable<Base<FriendRootBean>>

    /**
     * Same FriendRootBean result as reqFriendNum, from the logs path.
     */
    @FormUrlEncoded
    @POST("api/user/friends_num_logs")
    fun reqFriendLogList(@FieldMap map: Map<String, String>):Observable<Base<FriendRootBean>>

    /**
     * Map form of api/user/index with the same MineBean result as userindex.
     */
    @FormUrlEncoded
    @POST("api/user/index")
    fun reqMine(@FieldMap map: Map<String, String>):Observable<Base<MineBean>>

    /**
     * Both parameters are nullable and omitted when null. The reply is decoded as the same
     * ArticleBean that news_dateils returns.
     */
    @FormUrlEncoded
    @POST("api/user/news_content")
    fun reqContent(@Field("token") token: String?, @Field("id") id: String?):Observable<Base<ArticleBean>>


    /**
     * 获取商家端订单
     */
    @FormUrlEncoded
    @POST("api/Tbkorder/index")
    fun reqChanelOrder(@FieldMap map: Map<String, String>):Observable<Base<ChanelOrderBean>>


    /**
     * 获取商家端订单信息
     */
    @FormUrlEncoded
    @POST("api/Tbkorder/read")
    fun reqChanelOrderInfo(@FieldMap map: Map<String, String>):Observable<Base<ChanelOrderBean.OrderEntity>>

    /**
     * Sends only the article id, with no token.
     */
    @FormUrlEncoded
    @POST("api/index/article_dateils")
    fun article_dateils(@Field("id")id:String):Observable<Base<ArticleBean>>

    /**
     * This GET sends token in the query string. The POST overload of the same name sends card
     * details as a form to the same path.
     */
    @GET("api/user/bang_yin")
    fun bang_yin(@Query("token")token:String):Observable<Base<SelectbankBean>>

    /**
     * bank_id is an Int, and the other six values are text fields next to token.
     */
    @FormUrlEncoded
    @POST("api/user/bang_yin")
    fun bang_yin(@Field("token")token:String,@Field("bank_id")bank_id:Int,@Field("people")people:String,@Field("phone")phone:String,@Field("card")card:String,@Field("area")area:String,@Field("branch")branch:String):Observable<Base<Any>>

    /**
     * The bank entry id is an Int sent as text.
     */
    @FormUrlEncoded
    @POST("api/user/bank_delete")
    fun bank_delete(@Field("token")token:String,@Field("id")id:Int):Observable<Base<Any>>

    /**
     * Token-only; the reply is decoded as MyBankBean.
     */
    @FormUrlEncoded
    @POST("api/user/my_bank")
    fun my_bank(@Field("token")token:String):Observable<Base<MyBankBean>>

    /**
     * Sends eighteen form fields, with type, cate_id and subject as Ints and the rest as Strings.
     */
    @FormUrlEncoded
    @POST("api/user/business")
    fun business(@Field("token")token:String,@Field("type")type:Int,@Field("cate_id")cate_id:Int,@Field("people")people:String,@Field("name")name:String,@Field("phone")phone:String,@Field("qq")qq:String,@Field("mailbox")mailbox:String,@Field("subject")subject:Int,@Field("area")area:String,@Field("address")address:String,@Field("full_name")full_name:String,@Field("id_card")id_card:String,@Field("id_card_z_img")id_card_z_img:String,@Field("id_card_f_img")id_card_f_img:String,@Field("license_img")license_img:String,@Field("license_code")license_code:String,@Field("company_name")company_name:String):Observable<Base<Any>>

    /**
     * Decodes OperateCateBean, the same type reqApplyShopList reads from
     * api/apply_shop/business_cate.
     */
    @FormUrlEncoded
    @POST("api/user/business_cate")
    fun business_cate(@Field("token")token:String):Observable<Base<OperateCateBean>>

    /**
     * Uses the same eighteen field names as the POST business method, all as Strings. The Kotlin
     * parameter shopType goes out under the name type.
     */
    @FormUrlEncoded
    @POST("api/apply_shop/business_add")
    fun createShop(@Field("token")token:String,@Field("cate_id")cate_id:String,@Field("people")people:String,@Field("name")name:String,@Field("phone")phone:String,@Field("qq")qq:String,@Field("mailbox")mailbox:String,@Field("subject")subject:String,@Field("area")area:String,@Field("address")address:String,@Field("full_name")full_name:String,@Field("id_card")id_card:String,@Field("id_card_z_img")id_card_z_img:String,@Field("id_card_f_img")id_card_f_img:String,@Field("license_img")license_img:String,@Field("license_code")license_code:String,@Field("company_name")company_name:String,@Field("type")shopType:String):Observable<Base<Any>>

    /**
     * createShop's fields plus id, nineteen in all, posted to business_edit; here type is taken as
     * the second parameter.
     */
    @FormUrlEncoded
    @POST("api/apply_shop/business_edit")
    fun edit_business(@Field("token")token:String,@Field("type")type:String,@Field("cate_id")cate_id:String,@Field("people")people:String,@Field("name")name:String,@Field("phone")phone:String,@Field("qq")qq:String,@Field("mailbox")mailbox:String,@Field("subject")subject:String,@Field("area")area:String,@Field("address")address:String,@Field("full_name")full_name:String,@Field("id_card")id_card:String,@Field("id_card_z_img")id_card_z_img:String,@Field("id_card_f_img")id_card_f_img:String,@Field("license_img")license_img:String,@Field("license_code")license_code:String,@Field("company_name")company_name:String,@Field("id")id:String):Observable<Base<Any>>

    /**
     * trade_id is sent as text beside token; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/user/find_order")
    fun findOrder(@Field("token")token:String,@Field("trade_id")trade_id:String):Observable<Base<Any>>

    /**
     * Seven text fields, including one whose wire name is mun exactly as written.
     */
    @FormUrlEncoded
    @POST("api/user/market")
    fun marke(@Field("token")token:String,@Field("name")name:String,@Field("mun")mun:String,@Field("people")people:String,@Field("phone")phone:String,@Field("remarks")remarks:String,@Field("type")type:String):Observable<Base<Any>>

    /**
     * The Kotlin parameter content is sent as val alongside the paging pair.
     */
    @FormUrlEncoded
    @POST("api/user/my_fensi")
    fun my_fensi(@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int,@Field("val")content:String):Observable<Base<MyFanSiBean>>

    /**
     * Paged by p and p_size; the reply is decoded as MyJiFenBEan.
     */
    @FormUrlEncoded
    @POST("api/user/my_part")
    fun my_part(@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int):Observable<Base<MyJiFenBEan>>

    /**
     * Paged by p and p_size; the reply is decoded as MessageNewBean.
     */
    @FormUrlEncoded
    @POST("api/user/news_list")
    fun news_list(@Field("token")token:String,@Field("p")p:Int,@Field("p_size")p_size:Int):Observable<Base<MessageNewBean>>

    /**
     * Token-only; decodes MineBean, the same type as userindex and reqMine.
     */
    @FormUrlEncoded
    @POST("api/user/yibu_user")
    fun yibu_user(@Field("token")token:String):Observable<Base<MineBean>>
}
