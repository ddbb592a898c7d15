/*
 * Renders a tourism product detail page as a RecyclerView with exactly four fixed rows, each its
 * own view type: a header, a product-feature web page, the day-by-day itinerary, and a cost
 * section that switches between adult and child fees. Data comes in through resetTourismRoot,
 * which sets the whole product and takes its item_info as the current route detail, and through
 * resetTourismInfo, which swaps in another route's detail and its selected index. Both refresh
 * every row. The departure city lives in a shared buffer that both the header bind and the
 * location reset methods use. Header taps on routes, dates and location go out through
 * OnLineItemListener, while the cost row keeps its own adult/child state and rebinds only itself.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.utils.AppUtils
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TourismRootBean
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.view.screen.CustomLabelsView
import com.solnono.hicreate.view.table.TabItemView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class TourismInfoAdapter(mContext: Context) : BaseRecycleAdapter<String, BaseViewHolder>(mContext) {
    /**
     * Departure city shown in the header. The reset methods clear it and refill it only for a
     * non-empty name, so a null or empty city leaves just the "出发" suffix in the text built from
     * it.
     */
    private val cityText = StringBuffer()
    /**
     * Route detail the rows currently show (price, labels, resume, selling point, trip, fees).
     * resetTourismRoot overwrites it with item_info, which drops any route chosen earlier through
     * resetTourismInfo.
     */
    private var tourismInfoEntity: TourismRootBean.ItemListInfoEntity? = null
    /**
     * Whole product; supplies the route list, date prices and service chips, and its line part
     * supplies banner pictures, name, sales volume and id.
     */
    private var tourismEntity: TourismRootBean? = null
    /**
     * Index of the selected route, handed to the route adapter on every header bind; only
     * resetTourismInfo changes it, and linePos reads it back.
     */
    private var linePOs = 0

    /**
     * 0 shows the adult fee tab; any other value shows the child tab. The cost row's two tabs
     * toggle it.
     */
    private var adultFree = 0
    /**
     * View type equals position (see getItemViewType), so type 0 gets the header layout with a
     * TopViewHolder that does one-time banner and spacing setup; types 1 and 2 get plain holders;
     * any other type, in practice position 3, gets the cost layout with layout_next made visible
     * once at inflation.
     */
    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_tourism_top, parent, false)
            holder = TopViewHolder(view, context)
        } else if (1 == viewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_tourism_image, parent, false)
            holder = BaseViewHolder(view)
        } else if (2 == viewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_tourism_stroke, parent, false)
            holder = BaseViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_tourism_cost, parent, false)
            view.findViewById<LinearLayout>(R.id.layout_next).visibility = View.VISIBLE
            holder = BaseViewHolder(view)
        }
        return holder
    }

    fun linePos(): Int {
        return linePOs
    }

    /**
     * A null entity clears both product and detail, so rows bind with defaults such as "¥0/人起" and
     * "0人出游". linePOs is left as it was.
     */
    fun resetTourismRoot(entity: TourismRootBean?) {
        this.tourismEntity = entity
        this.tourismInfoEntity = tourismEntity?.item_info
        notifyDataSetChanged()
    }


    /**
     * Keeps the product but shows another route's detail and marks index pos as selected in the
     * route row, then rebinds all four rows.
     */
    fun resetTourismInfo(entity: TourismRootBean.ItemListInfoEntity, pos: Int) {
        this.tourismInfoEntity = entity
        this.linePOs = pos
        notifyDataSetChanged()
    }

    /**
     * Updates the city without notifying, so the new text appears only on the next bind of the
     * header.
     */
    fun resetLocation(cityName: String?) {
        cityText.setLength(0)
        if (!TextUtils.isEmpty(cityName)) {
            cityText.append(cityName)
        }
    }

    /**
     * Same update, but rebinds only position 0, the header row that shows the city.
     */
    fun resetLocationNotifyItemChanged(cityName: String?) {
        cityText.setLength(0)
        if (!TextUtils.isEmpty(cityName)) {
            cityText.append(cityName)
        }
        notifyItemChanged(0)
    }

    /**
     * Branches on view type, which here is the position. Every child adapter in the header is
     * rebuilt on each bind, so the bind always reflects the current fields.
     */
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        if (getItemViewType(position) == 0) {
            val tourismEntity= tourismEntity?.line
            holder?.getView<TextView>(R.id.tv_price)?.apply {
                // Worked example: min_price 299 gives "¥299/人起", length 8. The color span covers
                // 0..5 ("¥299"), the 20sp size span covers 1..5 ("299"), and the three-character
                // suffix "/人起" keeps the default style. The end offset relies on that suffix being
                // exactly three characters.
                val sequence = "¥" + (tourismInfoEntity?.min_price ?: 0) + "/人起"
                val spannableString = SpannableString(sequence)
                val absoluteSizeSpan = AbsoluteSizeSpan(20, true)//sp为单位，后面的参数是true
                var  foregroundColorSpan = ForegroundColorSpan(context.resources.getColor(R.color.price_color))
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(absoluteSizeSpan, 1, spannableString.length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = spannableString
            }

            holder?.getView<TextView>(R.id.tv_volume)?.apply {
                text = "${tourismEntity?.sham_volume ?: 0}人出游"
            }
            val bannerView = holder?.getView<BGABanner>(R.id.banner)
            val list = tourismEntity?.pic_list
            if (null != list && bannerView != null) {
                bannerView.setData(list, null)
            }

            holder?.getView<TextView>(R.id.tv_name)?.apply {
                val name = tourismEntity?.name?.toString() ?: ""
                val spannableString = SpannableString(name)
                val backgroundColorSpan = BackgroundColorSpan(context.resources.getColor(R.color.color_EAB232))
                spannableString.setSpan(backgroundColorSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = spannableString

            }
            holder?.getView<TextView>(R.id.tv_sub_name)?.apply {
                text = tourismEntity?.sub_name
            }
            val labelView = holder?.getView<CustomLabelsView>(R.id.layout_labels)

            labelView?.apply {
                // Prefers the current route's service labels; falls back to the line's labels when
                // they are null or empty.
                if (null != tourismInfoEntity?.service_label && tourismInfoEntity?.service_label!!.size>0) {
                    setLabels(tourismInfoEntity?.service_label)
                } else {
                    setLabels(tourismEntity?.label)
                }
            }
            // Resets the label view's position and selects the first label on every bind.
            labelView?.retSetPos()
            labelView?.setSelectLabel(0)
            holder?.getView<RecyclerView>(R.id.recycle_label)?.apply {
                layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                val labelAdapter = LabelAdapter(context)
                // The chip row takes service_label from the whole product, not from the current
                // route detail used for the label view above.
                labelAdapter.resetData(this@TourismInfoAdapter.tourismEntity?.service_label)
                adapter = labelAdapter
            }
            //路线选择
            val lineItemAdapter = ItemLineTourismAdapter(context)
            // A fresh route adapter is built each bind, so the highlighted route always comes from
            // linePOs rather than from an earlier adapter's state.
            lineItemAdapter.resetPos(linePOs)
            lineItemAdapter.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    //判断点击的是否是自己
                    if (position == lineItemAdapter.pos) {
                        return
                    } else {
                        val item = lineItemAdapter.getItem(position)
                        if(AppUtils.isZero(item?.min_price)){
                            return
                        }
                        onLineItemListener?.onLineItem( item?.line_item_id , item?.share_commission, item?.return_commission, item?.min_price, position )
                    }
                }
            })
            lineItemAdapter.resetData(this@TourismInfoAdapter.tourismEntity?.item)
            holder?.getView<RecyclerView>(R.id.line_recycler)?.apply {
                layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                adapter = lineItemAdapter
            }
            //出游时间选择
            holder?.getView<RecyclerView>(R.id.recycle_day)?.apply {
                layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                val adapterRecycler = TourismDayAdapter(context)
                adapterRecycler.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // Any date tapped opens the day dialog with the route adapter's checkLine,
                        // not with the tapped date.
                        onLineItemListener?.onCheckDayDialog(lineItemAdapter.checkLine)
                    }
                })
                adapterRecycler.resetData(this@TourismInfoAdapter.tourismEntity?.date_price)
                adapter = adapterRecycler
            }

            holder?.getView<RecyclerView>(R.id.recycler_resume)?.apply {
                layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
                val resumeAdapter = ResumeAdapter(context)
                resumeAdapter.resetData(tourismInfoEntity?.resume)
                adapter = resumeAdapter
            }
            holder?.getView<TextView>(R.id.tv_tip_numbers)?.apply {
                // The tip is hidden when order_limit_text is null or empty, and its text is set
                // only when that value is non-null.
                visibility = if (TextUtils.isEmpty(tourismInfoEntity?.order_limit_text)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            tourismInfoEntity?.apply {
                if (null != order_limit_text) {
                    holder?.getView<TextView>(R.id.tv_tip_numbers)?.text = order_limit_text
                }
            }
            val webView = holder?.getView<WebView>(R.id.web_point_view)
            webView?.apply {
                val webSettings = settings
                webSettings?.defaultTextEncodingName = "utf-8"
            }
            // HTML goes through getNewContent so images fit the view width; the null base URL
            // means relative links have no base.
            webView?.loadDataWithBaseURL(null, getNewContent(tourismInfoEntity?.selling_point), "text/html", "UTF-8", null)

            webView?.let {
                // Once the page has loaded, downTime resizes the web view to its content height.
                it.webViewClient = object : WebViewClient() {

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        downTime(webView)

                    }

                }
            }


            holder?.getView<TextView>(R.id.tv_location)?.apply {
                setOnClickListener {
                    onLineItemListener?.onCheckLocationDialog()
                }
            }
            holder?.getView<TextView>(R.id.tv_location_space)?.apply {
                text = "$cityText" + "出发"
            }

            holder?.getView<LinearLayout>(R.id.right_day)?.apply {
                setOnClickListener {
                    onLineItemListener?.onCheckDayDialog(lineItemAdapter.checkLine)
                }
            }
            holder?.getView<TextView>(R.id.tv_tourism_id)?.apply {
                // Example: line id 1024 and city "上海" show "编号1024" on one line and "上海出发" on the
                // next; a missing line shows "编号null".
                text = "编号" + this@TourismInfoAdapter.tourismEntity?.line?.id + '\n' + "$cityText" + "出发"
            }
        } else if (1 == getItemViewType(position)) {
            val webImage = holder?.getView<WebView>(R.id.web_image_view)
            webImage?.apply {
                val webSettings = settings
                webSettings?.defaultTextEncodingName = "utf-8"
                // SINGLE_COLUMN makes the feature HTML lay out in one column fitted to the view
                // width.
                webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
            }
            webImage?.loadDataWithBaseURL(null, getNewContent(tourismInfoEntity?.product_feature), "text/html", "UTF-8", null)
        } else if (2 == getItemViewType(position)) {
            val featureRecycler = holder?.getView<RecyclerView>(R.id.recycler_features)
            featureRecycler?.apply {
                layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
                val tourismAdapter = TourismStokeAdapter(context)
                tourismAdapter.resetData(tourismInfoEntity?.trip)
                adapter = tourismAdapter
                holder?.getView<TextView>(R.id.tv_stoke_title)?.apply {
                    // The title counts trip entries, so three entries give "3日行程".
                    text = "${tourismAdapter.count}日行程"
                }
            }
        } else {
            val tvAdult = holder?.getView<TextView>(R.id.tv_adult)
            val tvChild = holder?.getView<TextView>(R.id.tv_child)
            val tabLayoutLeft = holder?.getView<TabItemView>(R.id.tab_layout_left)
            val tabLayoutRight = holder?.getView<TabItemView>(R.id.tab_layout_right)
            val tabLayoutNone = holder?.getView<TabItemView>(R.id.tab_layout_none)
            val tvChild0 = holder?.getView<TextView>(R.id.tv_child0)
            val tvChild1 = holder?.getView<TextView>(R.id.tv_child1)
            val tvChild2 = holder?.getView<TextView>(R.id.tv_child2)
            tvAdult?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Both tabs rebind position 3 only, which works because the cost row always
                    // sits at that fixed position.
                    adultFree = 0
                    notifyItemChanged(3)
                }
            })
            tvChild?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    adultFree = 1
                    notifyItemChanged(3)
                }
            })
            // Adult mode shows the left tab with adult fees and hides the three child notes; the
            // else branch mirrors it for children. tabLayoutNone gets the matching supplement in
            // both modes.
            if (adultFree == 0) {
                tvAdult?.isSelected = true
                tvChild?.isSelected = false
                tabLayoutLeft?.visibility = View.VISIBLE
                tabLayoutRight?.visibility = View.GONE
                tabLayoutLeft?.apply {
                    addItem("成人【年龄：12周岁及以上】", tourismInfoEntity?.adult_free?.default)
                }
                tabLayoutNone?.apply {
                    addItem(tourismInfoEntity?.adult_free?.supplement)
                }
                tvChild0?.visibility = View.GONE
                tvChild1?.visibility = View.GONE
                tvChild2?.visibility = View.GONE
            } else {
                tvAdult?.isSelected = false
                tvChild?.isSelected = true
                tabLayoutLeft?.visibility = View.GONE
                tabLayoutRight?.visibility = View.VISIBLE
                tabLayoutRight?.apply {
                    addItem("儿童【年龄：2-12周岁(不含)】", tourismInfoEntity?.children_free?.default)
                }
                tabLayoutNone?.apply {
                    addItem(tourismInfoEntity?.children_free?.supplement)
                }
                tvChild0?.visibility = View.VISIBLE
                tvChild1?.visibility = View.VISIBLE
                tvChild2?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns "" for null or empty input. Otherwise Jsoup parses the HTML, every img gets
     * width="100%" and height="auto", and the whole serialized document comes back, for example
     * with "<img src='a.png'>" wrapped in html, head and body tags. If parsing throws, the input
     * is returned unchanged.
     */
    fun getNewContent(htmlText: String?): String {
        if (TextUtils.isEmpty(htmlText)) {
            return ""
        }
        val doc: Document
        try {
            doc = Jsoup.parse(htmlText)
            val elements = doc.getElementsByTag("img")
            for (element in elements) {
                element.attr("width", "100%").attr("height", "auto")
            }

            return doc.toString()
        } catch (e: Exception) {
            return htmlText!!
        }

    }

    /**
     * Waits 500 ms, then on the main thread sets the web view height to contentHeight converted by
     * AppUtils.dp2Px, using 100 only when the web view is null. Errors from the timer are ignored,
     * and the subscription is kept by nothing here.
     */
    private fun downTime(webView: WebView?) {
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Any) {

            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {
                Log.d("TAG", webView?.contentHeight.toString())

                val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        AppUtils.dp2Px(context, webView?.contentHeight ?: 100)
                )

                webView?.apply {
                    setLayoutParams(layoutParams);
                }
            }
        })
    }

    /**
     * Position is the view type, so with getItemCount fixed at 4 there are exactly types 0..3 and
     * no two rows share a recycled holder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    /**
     * Always four rows, whatever data has been set; empty data just binds defaults.
     */
    override fun getItemCount(): Int {
        return 4
    }

    /**
     * Runs once per created header holder, so banner adapter, page listener, banner height and
     * item decorations are set here rather than in onBindVH, where repeated binds would stack the
     * decorations.
     */
    class TopViewHolder(itemView: View, context: Context) : BaseViewHolder(itemView) {

        init {
            val bannerView = itemView.findViewById<BGABanner>(R.id.banner)
            val bannerPos = itemView.findViewById<TextView>(R.id.tv_pos)
            if (null != bannerView) {
                bannerView.setAdapter(object : BGABanner.Adapter<ImageView, String> {
                    override fun fillBannerItem(banner: BGABanner?, imageView: ImageView?, model: String?, position: Int) {
                        if (imageView != null) {
                            // Each banner model is an image URL string loaded by Glide into the
                            // page's ImageView.
                            Glide.with(context).load(model).into(imageView)
                        }
                    }
                })
            }
            if (null != bannerView) {
                bannerView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        // 显示当前页码
                        bannerPos?.text = "${position + 1}/${bannerView.itemCount}"
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            }
            // Keeps the banner at a 375:270 width-to-height ratio; a 1080 px wide window gives
            // 270*1080/375 = 777.6, truncated to 777 px.
            val height = (270 * DensityUtil.getWindowWidth(MyApplication.context) * 1.0 / 375).toInt()
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height
            )
            itemView.findViewById<RelativeLayout>(R.id.layout_banner).let { it.layoutParams = params }

            //空间处理
            val dp5 = DensityUtil.dip2px(context, 5)
            itemView.findViewById<RecyclerView>(R.id.recycle_day).addItemDecoration(SpacesItemDecoration(dp5, 0, 0, 0))
            itemView.findViewById<RecyclerView>(R.id.line_recycler).addItemDecoration(SpacesItemDecoration(0, 0, dp5 * 2, 0))
            itemView.findViewById<RecyclerView>(R.id.recycler_resume).addItemDecoration(SpacesItemDecoration(0, dp5, 0, 0))

        }


    }

    /**
     * Each label is a TextView built in code with the tourism_label icon on its left, 13sp text,
     * 5dp horizontal and 10dp vertical padding.
     */
    class LabelAdapter(context: Context) : BaseRecycleAdapter<String, BaseViewHolder>(context) {

        override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            return BaseViewHolder(TextView(context))
        }

        override fun onBindVH(holder: BaseViewHolder?, position: Int) {
            val checkCar = context.resources.getDrawable(R.mipmap.tourism_label)
            checkCar.setBounds(0, 0, checkCar.intrinsicWidth, checkCar.intrinsicHeight)
            val dp5 = DensityUtil.dip2px(context, 5)
            getItem(position).apply {
                (holder?.itemView as TextView).let {
                    it.setPadding(dp5, dp5 * 2, dp5, dp5 * 2)
                    it.text = this
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                    it.compoundDrawablePadding = dp5
                    it.setCompoundDrawables(checkCar, null, null, null)
                }
            }
        }
    }

    /**
     * Shows the current route's resume as key/value rows, name in tv_key and value in tv_value.
     */
    class ResumeAdapter(context: Context) : BaseRecycleAdapter<TourismRootBean.ResumeEntity, BaseViewHolder>(context) {

        override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_tourism_resume, parent, false)
            return BaseViewHolder(view)
        }

        override fun onBindVH(holder: BaseViewHolder?, position: Int) {
            val item = getItem(position)
            holder?.getView<TextView>(R.id.tv_key)?.apply {
                text = item.name
            }
            holder?.getView<TextView>(R.id.tv_value)?.apply {
                text = item?.value
            }
        }
    }

    /**
     * Null until set; every call site uses a safe call, so taps made before a listener is set are
     * ignored.
     */
    private var onLineItemListener: OnLineItemListener? = null

    fun setOnLineItemListener(onItemListener: OnLineItemListener) {
        this.onLineItemListener = onItemListener
    }

    /**
     * Callbacks for header actions: choosing a route, opening the date dialog and opening the
     * location dialog.
     */
    interface OnLineItemListener {
        fun onLineItem(lineId: String?, share_commission: String?, return_commission: String?, minPrice: String?, pos: Int)

        /**
         * Both the date row and the right_day area call this with the route adapter's checkLine.
         */
        fun onCheckDayDialog(entity: TourismRootBean.ItemListEntity?) //点击日期

        fun onCheckLocationDialog()

    }
}
