/*
 * Shows the resource and pricing step of a tourism booking. On start it reads the day id and the
 * adult and child counts from the launching intent, then asks TourismModel.reqMakeUp for a
 * ResourceRootBean. onSuccess fills the flight and trip views from that bean, sets the minimum
 * room count and calls editPrice. editPrice recomputes the total from the adult, child and
 * room-difference prices whenever the room count changes. The day id, the counts and the bean are
 * shared by the room stepper, the cost-detail dialog and reqResourceWrite. Editing the day goes
 * through DaySelectActivity under request 100 and queries again, and a successful write opens
 * TourismOrderEditActivity under request 101.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.dialog.SelectSourceDialog
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.ResourceRootBean
import com.solnono.hicreate.mvp.model.bean.TourismRootBean
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.view.shape.weiget.HTextView
import kotlinx.android.synthetic.main.activity_select_source.*
import java.math.BigDecimal

class SelectSourceActivity : BaseNewActivity() {
    /**
     * Last bean returned by reqMakeUp. It is null until the first success, and editPrice does
     * nothing while it is null.
     */
    private var resourceRootEntity: ResourceRootBean? = null
    /**
     * Adult and child counts, taken from the intent at start and replaced when DaySelectActivity
     * returns a new selection; tourismAdult also caps the room stepper.
     */
    private var tourismAdult = 0
    private var tourismChild = 0

    private var tourismModel = TourismModel()


    @SuppressLint("SetTextI18n")
    override fun createInit() {
        setIvBack()
        setTvTitle("选择资源")
        // Forwards the date entities, line list, line position, city code and limit text this
        // screen was launched with to DaySelectActivity. It adds the selected line item with its
        // order limit and count, and the result comes back in onActivityResult under request 100.
        tv_edit.setOnClickListener {
            val intent = Intent(this, DaySelectActivity::class.java)
            val intent0 = getIntent()
            val dateEntities = intent0.getParcelableArrayListExtra<Parcelable>(DaySelectActivity.DATE_ENTITY)
            val itemLines = intent0.getParcelableArrayListExtra<TourismRootBean.ItemListEntity>(DaySelectActivity.ITEM_LINE)
            val intExtra = intent0.getIntExtra(DaySelectActivity.ITEM_LINE_POS, 0)
            // Requires ITEM_LINE to be present and ITEM_LINE_POS to index into it.
            var entity = itemLines!![intExtra]
            val stringExtra = intent0.getStringExtra(DaySelectActivity.CITY_CODE)
            val stringExtra2 = intent0.getStringExtra(DaySelectActivity.LIMIT_TEXT)
            intent.putParcelableArrayListExtra(DaySelectActivity.DATE_ENTITY, dateEntities)
            intent.putParcelableArrayListExtra(DaySelectActivity.ITEM_LINE, itemLines)
            intent.putExtra(DaySelectActivity.ITEM_LINE_POS, intExtra)
            intent.putExtra(DaySelectActivity.ITEM_LINE_ID, entity as Parcelable)
            intent.putExtra(DaySelectActivity.CITY_CODE, stringExtra)
            intent.putExtra(DaySelectActivity.LIMIT_TEXT, stringExtra2)
            entity = itemLines[intExtra]
            intent.putExtra(DaySelectActivity.ORDER_LIMIT, entity?.order_limit)
            intent.putExtra(DaySelectActivity.ORDER_NUM, entity?.order_num)
            startActivityForResult(intent, 100)
        }
        val intent = intent
        tourismAdult = intent.getIntExtra(DaySelectActivity.TOURISM_ADULT, 0)
        tourismChild = intent.getIntExtra(DaySelectActivity.TOURISM_CHILD, 0)
        // dayIdText is cleared and refilled in place rather than replaced, so every later request
        // reads the current day id; a missing extra leaves it empty.
        val stringExtra = intent.getStringExtra(DaySelectActivity.DAY_ID)
        dayIdText.setLength(0)
        if (stringExtra != null) {
            dayIdText.append(stringExtra)
        }
        // Lowers the room count but never below minRoomNum, the fewest rooms that hold all adults,
        // then reprices.
        tv_subtraction.setOnClickListener {
            val text = tv_num.getText()
            val parseInt = text.toString().toInt()
            if (parseInt > minRoomNum) {
                val i = parseInt - 1
                tv_num.setText("" + i)
                editPrice()
            }
        }
        // Raises the room count up to tourismAdult, so there is at most one room per adult, then
        // reprices.
        tv_addition.setOnClickListener {
            val text = tv_num.getText()
            val parseInt = text.toString().toInt()
            if (parseInt < tourismAdult) {
                val i = parseInt + 1
                tv_num.setText("" + i)
                editPrice()
            }
        }
        tv_detail.setOnClickListener {

            val parseInt = tv_num.text.toString().toInt()
            // Counts the rooms beyond full occupancy, the same figure editPrice charges for. With
            // 5 adults, 2 per room and 3 rooms shown, it gives 3 - 5/2 = 1. Requires
            // resourceRootEntity to be loaded.
            val i = parseInt - tourismAdult / resourceRootEntity?.adult_room!!
            // The dialog's next button runs the same reqResourceWrite as tv_next. Its room line is
            // flagged by whether the room-difference text is visible at that moment.
            SelectSourceDialog.Builder(this)
                .setTitle("费用明细")
                .setAdult(resourceRootEntity?.adult_price, tourismAdult)
                .setChild(resourceRootEntity?.children_price, tourismChild)
                .setSumPrice(tv_price.text.toString())
                .setOnNextListener(object :DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        reqResourceWrite()
                    }

                })
                .setRoom(
                    resourceRootEntity?.room_diff_price,
                    i.toString(),
                    tv_money.getVisibility() == View.VISIBLE
                )
                .show()
        }
        findViewById<HTextView>(R.id.tv_next).setOnClickListener {
            reqResourceWrite()
        }
        // Initial load; the flight views, minRoomNum and the price stay unset until it succeeds.
        reqMakeUp(tourismAdult, tourismChild)
    }

    /**
     * Submits the adult count, the room count as shown, the day id and the child count. On success
     * it passes the returned data, with every price and count the order screen needs, to
     * TourismOrderEditActivity.
     */
    private fun reqResourceWrite() {
        showLoading()
        val text = tv_num!!.text
        val numText = text.toString()
        addSubscription(tourismModel!!.reqResourceWrite(
            tourismAdult.toString(), numText,
            dayIdText.toString(),
            tourismChild.toString()
        ).subscribe(
            { result ->
                dismissLoading()
                if (null != result && HttpConstant.HTTP_REQUESET_CODE == result.result) {
                    val i = tourismAdult / resourceRootEntity?.adult_room!!
                    // Rooms beyond adults / adult_room, the same as mm in editPrice, passed on as
                    // ROOM_NUM_APPEND.
                    var i1 = numText.toInt() - i
                    val intent = Intent(this, TourismOrderEditActivity::class.java)
                    intent.putExtra(TourismOrderEditActivity.TOURISM_ENTITY, result.data)
                    intent.putExtra(TourismOrderEditActivity.ADULT_NUM, tourismAdult)
                    intent.putExtra(TourismOrderEditActivity.ADULT_PRICE, resourceRootEntity?.adult_price)
                    intent.putExtra(TourismOrderEditActivity.CHILD_NUM, tourismChild)
                    intent.putExtra(TourismOrderEditActivity.CHILD_PRICE, resourceRootEntity?.children_price)
                    intent.putExtra(TourismOrderEditActivity.ROOM_PRICE, resourceRootEntity?.room_diff_price)
                    intent.putExtra(TourismOrderEditActivity.ROOM_NUM, tv_num!!.getText().toString().toInt())
                    intent.putExtra(TourismOrderEditActivity.ROOM_NUM_APPEND, i1)
                    // Tells the order screen whether a room difference applies, read from the
                    // visibility that editPrice last set.
                    intent.putExtra(TourismOrderEditActivity.TOURISM_SHOW_ROOM, tv_money!!.getVisibility() == View.VISIBLE)
                    intent.putExtra(TourismOrderEditActivity.TOURISM_DAY_ID,dayIdText.toString())
                    // Request 101; an OK result finishes this activity in onActivityResult.
                    startActivityForResult(intent, 101)
                } else {
                    // A null result or a non-success result code reaches onError with its message,
                    // if there is one.
                    onError(result?.msg)
                }
            },
            { e ->
                dismissLoading()
                val responeThrowable = ExceptionHandle.handleException(e)
                onError(responeThrowable)
            }
        ))
    }

    /**
     * Fetches the resource bean for the current dayIdText and the given counts. It runs at start
     * and after each new day selection, and every success rebuilds the views and resets the room
     * count through onSuccess.
     */
    private fun reqMakeUp( adult_num: Int, child_num: Int) {
        showLoading()
        addSubscription(tourismModel!!.reqMakeUp(dayIdText.toString(), adult_num.toString(), child_num.toString())
            .subscribe({ result ->
                dismissLoading()
                if (null != result && HttpConstant.HTTP_REQUESET_CODE == result.result) {
                    onSuccess(result.data)
                } else {
                    onError(result?.msg)
                }
            }, { e ->
                dismissLoading()
                val responeThrowable = ExceptionHandle.handleException(e)
                onError(responeThrowable)
            }))
    }

    /**
     * Fewest rooms that fit all adults, set in onSuccess. It is the stepper's lower bound and the
     * base for deciding whether a room difference is charged.
     */
    private var minRoomNum=0

    @SuppressLint("SetTextI18n")
    private fun onSuccess(entity: ResourceRootBean?) {
        resourceRootEntity =entity
        // The flight block shows only when the bean has flight data with a non-empty departure
        // city.
        findViewById<LinearLayout>(R.id.layout_flight).visibility = if(entity?.flight!=null&&!TextUtils.isEmpty(entity?.flight?.go_city)){
            View.VISIBLE
        }else{
            View.GONE
        }
        (findViewById<TextView>(R.id.tv_item_name)).text = if(entity?.flight==null){
            "${entity?.line_name} | ${tourismAdult}成人 ${tourismChild}儿童"
        }else
            "${entity?.line_name} | ${entity?.go_day}" + "-" + "${entity?.back_day} ${tourismAdult}成人 ${tourismChild}儿童"
        // The label is replaced only when instructionsLabel returns non-null; otherwise the
        // previous text stays.
        entity?.instructionsLabel()?.let { (findViewById<TextView>(R.id.tv_label)).text = it }
        (findViewById<TextView>(R.id.tv_start_day)).text =  "${ entity?.go_day}(${ entity?.flight?.flight_go_week})"
        (findViewById<TextView>(R.id.tv_start_location)).text =  entity?.flight?.go_city
        (findViewById<TextView>(R.id.tv_end_location)).text =  entity?.flight?.back_city
        (findViewById<TextView>(R.id.tv_start_distance)).text =  entity?.flight?.go_time_consuming
        tv_start_time.setText(entity?.flight?.flight_go_stime)
        tv_end_time.setText(entity?.flight?.flight_go_etime)
        (findViewById<TextView>(R.id.tv_start_text)).text =  entity?.flight?.flight_go_up_name
        (findViewById<TextView>(R.id.tv_end_text)).text =  entity?.flight?.flight_go_under_name

        (findViewById<TextView>(R.id.tv_back_day)).text =  "${ entity?.back_day}(${ entity?.flight?.flight_back_week})"
        (findViewById<TextView>(R.id.tv_back_start)).text =  entity?.flight?.back_city
        (findViewById<TextView>(R.id.tv_back_end)).text =  entity?.flight?.go_city
        (findViewById<TextView>(R.id.tv_back_distance)).text =  entity?.flight?.back_time_consuming
        (findViewById<TextView>(R.id.tv_back_start_time)).text =  entity?.flight?.flight_back_stime
        (findViewById<TextView>(R.id.tv_back_end_time)).text =  entity?.flight?.flight_back_etime
        (findViewById<TextView>(R.id.tv_back_start_label)).text =  entity?.flight?.flight_back_up_name
        (findViewById<TextView>(R.id.tv_back_end_label)).text =  entity?.flight?.flight_back_under_name

        (findViewById<TextView>(R.id.tv_nick_name)).text = entity?.trip?.item_sub_name ?:""
        (findViewById<TextView>(R.id.tv_day)).text =  "使用日期:${entity?.trip?.go_day}"

        // One extra room when the adults do not fill the rooms evenly
        minRoomNum = tourismAdult/(resourceRootEntity?.adult_room!!)+if(tourismAdult%resourceRootEntity?.adult_room!! == 0){
            // For 5 adults at 2 per room, 5/2 = 2 with remainder 1, so minRoomNum is 3. For 4
            // adults it is 2.
            0
        }else 1
        // Resets the stepper to the minimum on every load, so a new day selection discards any
        // manual room count. This must come before editPrice, which reads tv_num.
        tv_num.text = minRoomNum.toString()

        editPrice()
    }

    @SuppressLint("SetTextI18n")
    private fun editPrice() {
        // Nothing is priced before the first reqMakeUp success, because all unit prices come from
        // the bean.
        if (null == resourceRootEntity) return
        val number = tv_num.text
        val num = number.toString().toInt()
        // Adult and child subtotals are unit price times head count, multiplied by
        // AppUtils.bigMultiplyDecimal from their string forms.
        var mAdultPrice = AppUtils.bigMultiplyDecimal(
            resourceRootEntity?.adult_price,
            tourismAdult.toString()
        )
        var mChildPrice = AppUtils.bigMultiplyDecimal(
            resourceRootEntity?.children_price,
            tourismChild.toString()
        )
        // No room difference is charged only when the minimum room count is chosen and the adults
        // fill the rooms exactly. With 4 adults at 2 per room and 2 rooms, the total is adults
        // plus children. With 5 adults and 3 rooms, 1 room is still charged.
        if (num == minRoomNum && tourismAdult % resourceRootEntity?.adult_room!! == 0) {
            tv_money.visibility =  View.GONE
            val price = BigDecimal.ZERO.add(mAdultPrice).add(mChildPrice)
            val string = SpannableString("总价¥$price")
            // Offset 3 skips the two-character label and the currency sign, so the 15 dp size and
            // bold style cover only the amount.
            string.setSpan(AbsoluteSizeSpan(15, true), 3, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(StyleSpan(Typeface.BOLD), 3, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_price.text = string
        } else {
            tv_money.visibility =  View.VISIBLE
            // Rooms charged the difference are the count shown minus the fully occupied rooms: 3
            // rooms for 4 adults at 2 per room gives 3 - 2 = 1.
            var mm = num - tourismAdult / resourceRootEntity?.adult_room!!
            var mDifPrice = AppUtils.bigMultiplyDecimal(
                mm.toString(),
                resourceRootEntity?.room_diff_price
            )

            val spannableString = SpannableString("需支付房差费¥$mDifPrice")
            // Offset 6 starts the color at the currency sign that follows the six-character label.
            spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_FFD7B400)),6, spannableString.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_money.text =  spannableString

            // Total = adult subtotal + child subtotal + room difference.
            val price = BigDecimal.ZERO.add(mAdultPrice).add(mChildPrice).add(mDifPrice)

            val string = SpannableString("总价¥$price")
            string.setSpan(AbsoluteSizeSpan(15, true), 3, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(StyleSpan(Typeface.BOLD), 3, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_price.text = string

        }
    }

    /**
     * Null messages are dropped, so a failure without a message shows nothing.
     */
    private fun onError(msg: String?) {
        if (msg != null) {
            ToastUtils.getInstance().showToast(msg)
        }
    }


    /**
     * Shared day id buffer, read by reqMakeUp, by reqResourceWrite and by the order intent.
     */
    private val dayIdText = StringBuffer()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled returns leave the current selection untouched.
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                100 -> {
                    if (null == data) return
                    // The returned day id and counts replace the current ones before the new
                    // query, so reqMakeUp sees the new dayIdText.
                    val stringExtra = data.getStringExtra(DaySelectActivity.DAY_ID)
                    val intExtra = data.getIntExtra(DaySelectActivity.TOURISM_ADULT, 0)
                    val intExtra1 = data.getIntExtra(DaySelectActivity.TOURISM_CHILD, 0)

                    dayIdText.setLength(0)
                    if (stringExtra != null) {
                        dayIdText.append(stringExtra)
                    }
                    tourismAdult = intExtra
                    tourismChild = intExtra1
                    reqMakeUp( intExtra, intExtra1)
                }
                101-> {
                    // Once the order screen reports success, this booking step is done.
                    finish()
                }

            }


        }
    }

    override fun getLayoutId(): Int = R.layout.activity_select_source


}
