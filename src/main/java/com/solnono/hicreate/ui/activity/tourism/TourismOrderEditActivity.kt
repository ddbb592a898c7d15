/*
 * Builds the order-filling screen for a tour booking. It reads the route, dates and total from the
 * launching intent's TravelOrderBean, and the prices and counts from separate extras. It shows
 * these alongside two traveler lists: a grid of candidates and a list of the travelers chosen for
 * the order. A traveler picker (request 100) and a special-request editor (request 101) return
 * their results through onActivityResult. The submit button checks the contact fields and that the
 * chosen count equals adults plus children, then calls reqOrderEdit. On success, reqOrderEdit
 * opens the payment selection screen and finishes this one.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.dialog.SelectSourceDialog
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.TourismPayBean
import com.solnono.hicreate.mvp.model.bean.TravelOrderBean
import com.solnono.hicreate.mvp.model.bean.TravelerListRootEntity
import com.solnono.hicreate.ui.adapter.TourismEditAdapter
import com.solnono.hicreate.ui.adapter.TourismEditHistoryAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_order_edit.*

class TourismOrderEditActivity : BaseNewActivity() {
    // Holds the travelers chosen for this order; its count is checked before submit and its
    // jsonTravelerId goes into the request.
    private var editHistoryAdapter: TourismEditHistoryAdapter? = null
    // Grid of candidate travelers shown three per row; a cell whose view type is 1 acts as the add
    // button.
    private var travelerEditAdapter: TourismEditAdapter? = null

    // Extra keys the caller uses to pass the order bean, prices (as strings), counts (as ints),
    // the room flag and the day id.
    companion object {
        val TOURISM_ENTITY: String = "tourism_entity"
        val ADULT_PRICE = "adult_price"
        val ADULT_NUM = "adult_num"
        val CHILD_NUM = "child_num"
        val CHILD_PRICE = "child_price"
        val ROOM_PRICE = "room_price"
        val ROOM_NUM = "room_num"
        val ROOM_NUM_APPEND = "room_num_append"
        val TOURISM_SHOW_ROOM = "tourism_show_room"
        val TOURISM_DAY_ID = "tourism_day"
    }

    override fun createInit() {
        setIvBack()
        setTvTitle("订单填写")

        val spaces = DensityUtil.dip2px(applicationContext, 5)
        val decoration = SpacesItemDecoration(spaces)

        travelerEditAdapter = TourismEditAdapter(this).apply {
            setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
                override fun onItemClick(viewType: Int) {
                    // The parameter named viewType is used as the item position, both for the
                    // view-type check and for getItem and resetPos below.
                    val isAdd = travelerEditAdapter?.getItemViewType(viewType) == 1
                    if (isAdd) {
                        // The current selection is copied so the picker can open with those
                        // travelers already marked.
                        val list = mutableListOf<TravelerListRootEntity.TravelerListEntity>()
                        this@TourismOrderEditActivity.editHistoryAdapter?.data?.let {
                            list.addAll(it)
                        }

                        val intent = Intent(this@TourismOrderEditActivity, TravelerListActivity::class.java)
                        intent.putExtra(TravelerListActivity.CHECK_TRAVELER, "true")
                        intent.putParcelableArrayListExtra(
                            TravelerListActivity.CHECK_SELECT,
                            list as ArrayList<out Parcelable>?
                        )
                        // The picker's answer comes back under request code 100 in
                        // onActivityResult.
                        startActivityForResult(intent, 100)
                    } else {
                        val entity = travelerEditAdapter?.getItem(viewType)
                        // A checked traveler is removed from the chosen list and an unchecked one
                        // is added; resetPos is then called on the grid for the same position.
                        if (entity?.check == true) {
                            editHistoryAdapter?.delDataEntity(entity)
                        } else {
                            editHistoryAdapter?.addDataEntity(entity)
                        }
                        travelerEditAdapter?.resetPos(viewType)
                    }
                }
            })
        }

        recycle_view.addItemDecoration(decoration)
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recycle_view.layoutManager = layoutManager
        recycle_view.adapter = travelerEditAdapter

        editHistoryAdapter = TourismEditHistoryAdapter(this).apply {
            setOnDelClickListener(object : TourismEditHistoryAdapter.OnDelClickListener {
                override fun onDel(resultDataBean: TravelerListRootEntity.TravelerListEntity) {
                    // Deleting from the chosen list also calls resetCheckNone on the grid, so the
                    // two lists stay in step.
                    editHistoryAdapter?.removeNotifyData(resultDataBean)
                    travelerEditAdapter?.resetCheckNone(resultDataBean)
                }
            })
        }
        recycle_item.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dip2px(applicationContext, 1), 0, 0))
        val layout = LinearLayoutManager(this)
        layout.orientation = LinearLayoutManager.VERTICAL
        recycle_item.layoutManager = layout
        recycle_item.adapter = editHistoryAdapter

        val entity = intent.getParcelableExtra<TravelOrderBean>(TOURISM_ENTITY)
        // The bean's traveler list seeds the candidate grid; the chosen list starts empty.
        travelerEditAdapter?.resetData(entity?.traveler_list?.list)

        entity?.travel_remind?.let {
            tv_info.text = it
        }

        tv_line.text = "${entity?.line_name}-${entity?.line_item_name}线"

        entity.contact?.let {
            ev_name.setText(it)
        }

        entity?.contact_phone?.let {
            ev_mobile.setText(it)
        }

        entity?.email?.let {
            ev_com.setText(it)
        }

        // Counts default to 0 when an extra is missing. The prices are only shown in the fee
        // dialog, while the counts also drive the header and the submit check.
        val adultPrice = intent.getStringExtra(ADULT_PRICE)
        val adultNum = intent.getIntExtra(ADULT_NUM, 0)

        val childPrice = intent.getStringExtra(CHILD_PRICE)
        val childNum = intent.getIntExtra(CHILD_NUM, 0)

        val roomPrice = intent.getStringExtra(ROOM_PRICE)
        val roomNum = intent.getIntExtra(ROOM_NUM, 0)
        val roomNumAppend = intent.getIntExtra(ROOM_NUM_APPEND, 0)
        val isShowRoom = intent.getBooleanExtra(TOURISM_SHOW_ROOM, false)

        // With 2 adults, 1 child and 1 room, the second line reads "2成人,1儿童 | 1间房".
        tv_label.text = "${entity?.go_city}出发 ${entity.go_day}出发${entity.back_day}返程 \n" +
                "${adultNum}成人,${childNum}儿童 | ${roomNum}间房"

        val sumPrice = "总价¥${entity.actual_amount}"
        val sty = SpannableString(sumPrice)
        // The prefix "总价¥" is three characters, so spans from index 3 cover only the amount; for
        // "总价¥1280", "1280" is drawn at 15dp and bold.
        sty.setSpan(AbsoluteSizeSpan(15, true), 3, sty.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sty.setSpan(StyleSpan(Typeface.BOLD), 3, sty.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_price.text = sty

        tv_detail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The fee breakdown dialog gets the adult and child lines and the total. The room
                // line uses roomNumAppend, not roomNum, together with the show-room flag.
                SelectSourceDialog.Builder(this@TourismOrderEditActivity)
                    .setTitle("费用明细")
                    .setAdult(adultPrice, adultNum)
                    .setChild(childPrice, childNum)
                    .setSumPrice(sumPrice)
                    .setOnNextListener(object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {

                        }
                    }).setRoom(roomPrice, roomNumAppend.toString(), isShowRoom).show()
            }
        })

        tv_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The current request text is passed so the editor can start from it; the result
                // returns under request code 101.
                val intent = Intent(this@TourismOrderEditActivity, DemandEditActivity::class.java)
                intent.putExtra(DemandEditActivity.EDIT_TEXT, tv_value.text.toString())
                startActivityForResult(intent, 101)
            }
        })

        // Checks run in order: name, phone, email, then traveler count. The first failure shows a
        // toast and stops.
        tv_next.setOnClickListener {
            if (TextUtils.isEmpty(ev_name.text.toString())) {
                ToastUtils.getInstance().showToast("请输入联系人姓名")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(ev_mobile.text.toString())) {
                ToastUtils.getInstance().showToast("请输入联系电话")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(ev_com.text.toString())) {
                ToastUtils.getInstance().showToast("请输入电子邮箱")
                return@setOnClickListener
            }

            // If the adapter is null, the count is null and never equals the sum, so submit is
            // blocked. For 2 adults and 1 child, exactly 3 travelers must be chosen.
            val travelCount = editHistoryAdapter?.count

            if (travelCount != (adultNum + childNum)) {
                ToastUtils.getInstance().showToast("出行人数未添加完成")
                return@setOnClickListener
            }

            reqOrderEdit()
        }
        editValue()
    }

    // A null message shows nothing.
    private fun onError(msg: String?) {
        msg?.let {
            ToastUtils.getInstance().showToast(it)
        }
    }

    private fun reqOrderEdit() {
        // Counts and the day id are re-read from the intent because the values in createInit are
        // local to that method.
        val dayId = intent.getStringExtra(TOURISM_DAY_ID)
        val adultNum = intent.getIntExtra(ADULT_NUM, 0)
        val childNum = intent.getIntExtra(CHILD_NUM, 0)
        val roomNum = intent.getIntExtra(ROOM_NUM, 0)
        val order = TourismModel()
        // Arguments are positional: name, phone, email, day id, special request, traveler ids,
        // eight empty strings, then adult, child and room counts as strings.
        val repOrderEdit = order.reqSaveTravelOrder(
            ev_name.text.toString(),
            ev_mobile.text.toString(),
            ev_com.text.toString(), dayId, tv_value.text.toString(),
            editHistoryAdapter?.jsonTravelerId(),
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            adultNum.toString(),
            childNum.toString(),
            roomNum.toString()
        )?.subscribe(object : Consumer<Base<TourismPayBean>> {
            override fun accept(base: Base<TourismPayBean>?) {
                // Success is judged only by result equal to HTTP_REQUESET_CODE; any other result
                // shows the server's msg.
                if (HttpConstant.HTTP_REQUESET_CODE == base?.result) {
                    setResult(Activity.RESULT_OK)

                    // This local named intent shadows the activity's intent and holds the order
                    // bean, used here only for the line name.
                    val intent = intent.getParcelableExtra<TravelOrderBean>(TOURISM_ENTITY)

                    val intentPaySelect =
                        Intent(this@TourismOrderEditActivity, TourismPaySelectActivity::class.java)
                    intentPaySelect.putExtra(TourismPaySelectActivity.LINE_NAME, intent?.line_name)
                    // The price and order id handed to the payment screen come from the server
                    // reply, not from the bean shown on this screen.
                    intentPaySelect.putExtra(
                        TourismPaySelectActivity.LINE_PRICE,
                        base.data?.actual_amount
                    )
                    intentPaySelect.putExtra(TourismPaySelectActivity.LINE_TIME, base.data?.order_time!!)
                    intentPaySelect.putExtra(TourismPayActivity.ORDER_ID, base.data?.order_id)

                    startActivity(intentPaySelect)

                    setResult(Activity.RESULT_OK)
                    // finish removes this screen from the back stack once the payment screen is
                    // started.
                    finish()
                } else {
                    onError(base?.msg)
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                // ExceptionHandle turns the throwable into a message for the toast.
                onError(ExceptionHandle.handleException(t))
            }
        })

        // The subscription is handed to the base class's addSubscription.
        addSubscription(repOrderEdit)
    }

    private fun editValue() {
        // An empty request hides tv_value and labels the button for adding a request; otherwise
        // the text is shown and the button offers to change it.
        tv_value.visibility = if (TextUtils.isEmpty(tv_value.text.toString())) View.GONE else View.VISIBLE
        tv_edit.text = if (TextUtils.isEmpty(tv_value.text.toString())) "填写特殊要求" else "修改"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_edit
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data leaves both lists and the request text unchanged.
        if (data == null) {
            return
        }

        if (Activity.RESULT_OK == resultCode) {
            if (100 == requestCode) {
                val parcelableArrayListExtra =
                    data.getParcelableArrayListExtra<TravelerListRootEntity.TravelerListEntity>(TravelerListActivity.CHECK_LIST)
                // The picker's selection replaces the contents of both the grid and the chosen
                // list.
                travelerEditAdapter?.resetData(parcelableArrayListExtra)
                editHistoryAdapter?.resetData(parcelableArrayListExtra)
            } else if (101 == requestCode) {
                val stringExtra = data.getStringExtra(DemandEditActivity.EDIT_TEXT)
                // A null text keeps the old value, but editValue still runs to refresh the
                // visibility and button label.
                stringExtra?.let {
                    tv_value.text = it
                }
                editValue()
            }
        }
    }
}
