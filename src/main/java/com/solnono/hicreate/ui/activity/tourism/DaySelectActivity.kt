/*
 * Shows a bottom-anchored picker for a travel line, a day from a price calendar paged by month,
 * and adult and child counts, then returns the choice to the caller as an activity result. Intent
 * extras supply the lines, the first calendar data, the order limits and the button text. onCreate
 * wires the counters; init sizes the window and builds the line labels; iniData rebuilds one
 * DaySelectFragment per month plus the month title bar. currentDay takes a page index and a date
 * text and resolves the day through dayMap, which initMap builds. Picking another line requests
 * new calendar data, and the screen is rebuilt only if that response succeeds and holds data.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.DateMonthRootBean
import com.solnono.hicreate.mvp.model.bean.TourismRootBean
import com.solnono.hicreate.ui.activity.XHtmlActivity
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.DayPagerTitleView
import com.solnono.hicreate.view.screen.CustomLabelsView
import com.xuexiang.xui.adapter.FragmentAdapter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 日历选择活动
 */
class DaySelectActivity : FragmentActivity() {

    /**
     * One fragment per month in page order, so a list index equals the page index given to
     * DaySelectFragment.getInstance and the pos that currentDay receives.
     */
    private val fragments = ArrayList<DaySelectFragment>()
    /**
     * Keys are year + '-' + month + '-' + number with no zero padding, so month 3, day 5 ends in
     * "-3-5"; currentDay looks up its text here, so that text must use the same format.
     */
    private val dayMap = HashMap<String, DateMonthRootBean.DateDayEntity>()
    /**
     * Page index of the fragment holding the current highlight; -1 means none, and iniData sets it
     * back to -1 on every rebuild.
     */
    private var oldPos = -1
    /**
     * The chosen day; while it is null the reserve button only shows a toast.
     */
    private var dayEntity : DateMonthRootBean.DateDayEntity? = null
    /**
     * Holds only the most recent line request; onDestroy disposes it if it is still active.
     */
    private var disposable : Disposable? = null
    private var itemListEntity : TourismRootBean.ItemListEntity? = null
    /**
     * Returned as TOURISM_POS; it changes only after a line request succeeds with data.
     */
    private var linePos = 0 //默认线路 索引
    /**
     * Cap on adults plus children; both add buttons stop once the sum reaches it.
     */
    private var orderLimit = 0
    /**
     * Lowest allowed adult count, also shown as the starting adult count.
     */
    private var orderNum = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_day_select)

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_client).setOnClickListener {
            // A missing or empty URL makes the tap do nothing.
            val url = intent.getStringExtra(TOURISM_CLIENT)
            if (TextUtils.isEmpty(url)){
                return@setOnClickListener
            }
            val it = Intent(this, XHtmlActivity::class.java)
            it.putExtra(XHtmlActivity.HTML_URL, url)
            startActivity(it)
        }

        // Both values default to 0 when absent; with orderLimit 0 neither add button can raise a
        // count.
        orderNum = intent.getIntExtra(ORDER_NUM, 0)
        orderLimit = intent.getIntExtra(ORDER_LIMIT, 0)

        findViewById<TextView>(R.id.tv_order_text).text =
            "由于部分资源的限制,每张订单人数不能超过${orderLimit}人。如果您是${orderLimit}人以上出行,请分多个订单进行预订。"
        findViewById<TextView>(R.id.tv_num).text = orderNum.toString()

        val btnText = intent.getStringExtra(BTN_TEXT)
        if (btnText != null) findViewById<TextView>(R.id.tv_reserve).text = btnText

        // Counts live only in the TextViews and are parsed on each tap; the adult count cannot
        // drop below orderNum.
        findViewById<ImageView>(R.id.iv_c_sub).setOnClickListener {
            var num = findViewById<TextView>(R.id.tv_num).text.toString().toInt()
            if (num <= orderNum) return@setOnClickListener
            findViewById<TextView>(R.id.tv_num).text = (--num).toString()
        }

        // Example: with a limit of 5, 3 adults and 2 children give 3 + 2 >= 5, so no adult is
        // added.
        findViewById<ImageView>(R.id.iv_c_add).setOnClickListener {
            var num = findViewById<TextView>(R.id.tv_num).text.toString().toInt()
            var n = findViewById<TextView>(R.id.tv_number).text.toString().toInt()
            if (num + n >= orderLimit) return@setOnClickListener
            findViewById<TextView>(R.id.tv_num).text = (++num).toString()
        }

        // The child count stops at 0.
        findViewById<ImageView>(R.id.iv_child_sub).setOnClickListener {
            var c = findViewById<TextView>(R.id.tv_num).text.toString().toInt()
            var n = findViewById<TextView>(R.id.tv_number).text.toString().toInt()
            if (n == 0) return@setOnClickListener
            findViewById<TextView>(R.id.tv_number).text = (--n).toString()
        }

        // Same cap as the adult add button, checked on the combined total.
        findViewById<ImageView>(R.id.iv_child_add).setOnClickListener {
            var c = findViewById<TextView>(R.id.tv_num).text.toString().toInt()
            var n = findViewById<TextView>(R.id.tv_number).text.toString().toInt()
            if (c + n >= orderLimit) return@setOnClickListener
            findViewById<TextView>(R.id.tv_number).text = (++n).toString()
        }

        init()
    }

    private fun init(){
        // The window spans the full width and the screen height minus 90dp; together with BOTTOM
        // gravity this leaves the top 90dp uncovered.
        val allHeight = DensityUtil.getWindowHeight(applicationContext)
        val showHeight = DensityUtil.dip2px(applicationContext, 90)

        val p = window.attributes
        p.width = LinearLayout.LayoutParams.MATCH_PARENT
        p.height = allHeight - showHeight
        window.attributes = p

        window.setGravity(Gravity.BOTTOM)

        // One span object is set on both strings and colours their first three characters black;
        // the rest keeps the TextView's colour.
        val what = ForegroundColorSpan(Color.BLACK)
        val labelOne = SpannableString("成人  12周岁以上")
        val labelTwo = SpannableString("儿童  2-12周岁(不含)")
        labelOne.setSpan(what, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        labelTwo.setSpan(what, 0, 3,  Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.tv_label_one).text = labelOne
        findViewById<TextView>(R.id.tv_label_two).text = labelTwo

        //获取购物的城市id
        val cityCode = intent.getStringExtra(CITY_CODE)

        //获取线路列表
        val limitText = intent.getStringExtra(ITEM_LINE_ID)

        // Both linePos here and label positions index into this list.
        val lineList = intent.getParcelableArrayListExtra<TourismRootBean.ItemListEntity>(ITEM_LINE)

        //获取选中的线路索引
        linePos = intent.getIntExtra(ITEM_LINE_POS, 0)

        // Single-check mode keeps only one line label selected at a time.
        findViewById<CustomLabelsView>(R.id.label_view).setSingleCheck(true)
        findViewById<CustomLabelsView>(R.id.label_view).setLabels(lineList
        ) { _, _, data -> data?.item_name }
        // A tap only starts a request; the label's checked state and the calendar change in
        // reqCheckDate's success callback. The ITEM_LINE_ID extra is passed as comboLimited.
        findViewById<CustomLabelsView>(R.id.label_view).setOnLabelClickListener { view, data, position ->
            reqCheckDate(limitText, lineList[position], cityCode, position)
        }

        // The result carries the day id, the parsed adult and child counts, and the current line
        // index.
        findViewById<TextView>(R.id.tv_reserve).setOnClickListener {
            if (dayEntity == null){
                ToastUtils.getInstance().showToast("请选择日期")
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra(DAY_ID, dayEntity?.id)
            intent.putExtra(TOURISM_ADULT, findViewById<TextView>(R.id.tv_num).text.toString().toInt())
            intent.putExtra(TOURISM_CHILD, findViewById<TextView>(R.id.tv_number).text.toString().toInt())
            intent.putExtra(TOURISM_POS, linePos)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Preselects the line the caller opened with, before any request is made.
        findViewById<CustomLabelsView>(R.id.label_view).setSelectLabel(linePos)

        // currentDay shows this entry's item_name next to the chosen date.
        itemListEntity = lineList[linePos]

        //得到价格日历的数据并展示
        val dateEntity = intent.getParcelableArrayListExtra<DateMonthRootBean>(DATE_ENTITY)

        // The first calendar comes from the intent, while orderLimit and orderNum came from their
        // own extras and not from this line entry.
        iniData(dateEntity)
    }


    /**
     * 初始化顶部日历标题栏
     */
    private fun iniData(dateEntity: List<DateMonthRootBean>){
        //处理map
        initMap(dateEntity)

        // The fragments are replaced, so the old page index and the old selection would point at
        // pages that no longer exist.
        fragments.clear()
        oldPos = -1
        dayEntity = null

        // Filled in step with fragments, so the title at position i describes page i.
        val list = ArrayList<DateMonthRootBean.DateMonthEntity>()

        // 所有月份连续编号，作为各页的索引
        var index = 0
        // Months from all years are flattened into one page sequence, and years with no months are
        // skipped. For example, two years with 3 and 2 months give pages 0 to 4. Each month gets
        // its parent's year so its title can show that year; the month is passed minus one, and
        // the date text is "year-month".
        for(i in dateEntity.indices){
            val monthList = dateEntity[i]?.month
            if (monthList == null || monthList.size == 0) continue
            for(m in monthList.indices){
                monthList[m]!!.year = dateEntity[i].year
                list.add(monthList[m]!!)
                val date = dateEntity[i].year.toString() + '-' + monthList[m]!!.month
                fragments.add(DaySelectFragment.getInstance(
                    dateEntity[i].year, monthList[m]!!.month - 1, date, index++))
            }
        }

        //ViewPager 逻辑
        val fragmentAdapter = FragmentAdapter<DaySelectFragment>(
            supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.view_pager).apply {
            // Keeps up to two pages on each side of the current page alive.
            offscreenPageLimit = 2
            adapter = fragmentAdapter
        }

        //CommonNavigator 逻辑
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = DayPagerTitleView(context)

                val entity = list[index]

                // Only January titles include the year, as year年1月; other months show only month月,
                // and the second line reads ¥ + price + 起.
                var text = ""
                if (entity!!.month == 1){
                    text += entity.year.toString() + '年' +
                            entity.month + '月'
                }else{
                    text += entity.month.toString() + '月'
                }
                titleView.setText(text, "¥" + entity.price + '起')

                // The captured index makes a title tap jump to its page.
                titleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(resources.getColor(R.color.color_FFE2BD00))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.title_indicator).setNavigator(commonNavigator)
        // Binding keeps the indicator in step with swipes as well as title taps.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.title_indicator),
            findViewById<ViewPager>(R.id.view_pager))
    }


    /**
     * When pos names a different page than the last selection, that page's highlight is cleared
     * with resetNone. If text is not a key in dayMap, dayEntity becomes null and reserving shows
     * the date toast again.
     */
    fun currentDay(pos: Int, text: String?){
        if (oldPos != -1 && pos != oldPos)
            fragments[oldPos].resetNone()
        oldPos = pos
        findViewById<TextView>(R.id.tv_select).text = text + '\n' + itemListEntity?.item_name + '线'
        dayEntity = dayMap[text]
    }

    /**
     * Returns the same map object that initMap fills, typed as read-only.
     */
    fun getMap(): Map<String, DateMonthRootBean.DateDayEntity> = dayMap

    private fun initMap(dateEntity: List<DateMonthRootBean>?){
        // Clearing first stops days from a previous line from matching; when two days share a key,
        // the later one wins.
        dayMap.clear()
        if (dateEntity == null || dateEntity.size == 0) return
        for (p in dateEntity.indices){
            val monthList = dateEntity[p]?.month
            if (monthList == null || monthList.size == 0) continue
            for(m in monthList.indices){
                val dayList = monthList[m]?.day
                if (dayList == null || dayList.size == 0) continue
                for (day in dayList.indices){
                    val dayEntity = dayList[day]
                    val date = dayEntity!!.year.toString() + '-' + dayEntity.month +
                            '-' + dayEntity.number
                    dayMap[date] = dayEntity
                }
            }
        }
    }

    companion object{
        /**
         * Intent keys the caller uses to configure this screen.
         */
        val DATE_ENTITY = "date_entity" //日历数据
        val ITEM_LINE = "item_line" //线路
        val ITEM_LINE_ID = "item_line_id" //各线路综合ID
        val ITEM_LINE_POS = "item_line_pos" //点击的线路索引

        val CITY_CODE = "city_code" //城市ID

        val LIMIT_TEXT = "order_limit_text" //名称

        val ORDER_NUM = "order_num" //起订量
        val ORDER_LIMIT = "order_limit" //限订
        val BTN_TEXT = "btn_text" //按钮文字 例 同意条款与预订

        val TOURISM_CLIENT = "tourism_client"

        /**
         * Keys of the result extras set by the reserve button.
         */
        val DAY_ID = "day_id"
        val TOURISM_ADULT = "num_adult"
        val TOURISM_CHILD = "num_child"
        val TOURISM_POS = "line_pos"
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        //禁止系统字体缩放，恢复字体默认大小
        if (res != null && res.configuration.fontScale != 1f) {
            val configuration = res.configuration
            configuration.fontScale = 1.0f

            res.updateConfiguration(configuration, res.displayMetrics)
        }
        return res
    }

    private fun reqCheckDate(comboLimited: String?, item_entity: TourismRootBean.ItemListEntity?, cityCode
    : String?, pos: Int){
        val lineId = item_entity?.line_item_id

        // The result is delivered through the Consumer callbacks; errors are turned into a toast
        // message by ExceptionHandle.
        disposable = TourismModel().reqDatePriceList(comboLimited, lineId, cityCode)
            .subscribe(Consumer {
                // A failing result code shows the server message and changes nothing.
                if (HttpConstant.HTTP_REQUESET_CODE != it?.result) {
                    ToastUtils.getInstance().showToast(it?.msg)
                    return@Consumer
                }
                // Empty data leaves the previous line, its labels and its calendar in place.
                if (it?.data == null || it.data?.size == 0) {
                    return@Consumer
                }
                //更新数据结构
                //更新pos索引
                linePos = pos
                //更新itemList
                itemListEntity = item_entity
                // Limits switch to the new line, but the counts already on screen are not reset to
                // match them.
                orderLimit = item_entity?.order_limit ?: 0
                orderNum = item_entity?.order_num ?: 0

                //更新标签
                findViewById<CustomLabelsView>(R.id.label_view).setCheckLabel(pos)
                //更新日历
                iniData(it.data!!)
            }, Consumer { t ->
                ToastUtils.getInstance().showToast(ExceptionHandle.handleException(t))
            })
    }

    /**
     * Disposes the pending line request if it has not already been disposed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (disposable?.isDisposed == false){
            disposable?.dispose()
        }
    }
}
