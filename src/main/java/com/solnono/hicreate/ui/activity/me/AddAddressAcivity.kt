/*
 * Screen for adding a new delivery address or editing an existing one, depending on the "type"
 * extra. initView attaches the presenter, asks it for the local region data and, in edit mode,
 * fills the form from the passed Lsit. The rl_address row opens a three-column province/city/area
 * picker built from the CityBean tree held in beans. The picker writes the chosen names into
 * mProven, mcity and mArea. The confirm button validates the form and sends either an edit request
 * or an add request; success returns result code 1 and closes the screen.
 */
package com.solnono.hicreate.ui.activity.me

import android.view.View
import android.widget.PopupWindow

import com.hazz.kotlinmvp.base.BaseActivity
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.AddAddressContract
import com.solnono.hicreate.mvp.model.bean.CityBean
import com.solnono.hicreate.mvp.model.bean.Lsit
import com.solnono.hicreate.mvp.presenter.AddAddressPresenter
import com.solnono.hicreate.utils.util.RegexUtils
import com.solnono.hicreate.view.PopWindowMananger
import com.solnono.hicreate.view.wegith.DatePickerView
import kotlinx.android.synthetic.main.activity_add_address_acivity.*

import java.lang.ref.WeakReference

class AddAddressAcivity :BaseActivity(),AddAddressContract.View, View.OnClickListener{

    private val mPresenter by lazy {
        AddAddressPresenter()
    }
    /**
     * Indexes of the selected province, city and area in beans. They must be set in that order,
     * because the city lookup reads mFirst1 and the area lookup reads both mFirst1 and mTwo.
     */
    private var mFirst1 = 0
    private var mTwo = 0
    private var mThread1 = 0
    /**
     * Region names sent to the presenter; they are filled either by the edit prefill or by the
     * picker.
     */
    private var mProven: String? = null
    private var mcity:String? = null
    private var mArea:String? = null
    private var mType:String? = null
    /**
     * Id of the address being edited; it is sent only in edit mode.
     */
    private var mId = 0
    private var beans: ArrayList<CityBean> = ArrayList()
    /**
     * A weak reference to this activity, passed to the popup manager as its context.
     */
    var mActivity = WeakReference(this)
    /**
     * Name lists shown by the three picker columns; they are rebuilt from beans each time the
     * picker opens or a column changes.
     */
    internal var provience: MutableList<String> = ArrayList()
    internal var city: MutableList<String> = ArrayList()
    internal var area: MutableList<String> = ArrayList()
    override fun layoutId(): Int {
        return R.layout.activity_add_address_acivity
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun initView() {
        mPresenter.attachView(this)  //绑定view
        // Region data is expected back through getLocalData; until it arrives, beans stays empty
        // and showAddress does nothing.
        mPresenter.setLocalAddress()
        rl_address.setOnClickListener(this)
        btn.setOnClickListener(this)
        tv_title.text = "收货地址"
        sb_ios.isChecked = true
        btn.text = "确定"
        // Edit mode prefills every field and keeps the region names and id so they can be sent
        // unchanged if the user does not open the picker.
        if ("修改" == this.getStringInt("type")) {
            val lsit = intent.getSerializableExtra("bean") as Lsit
            ed_usernam.setText(lsit.name)
            ed_mobile.setText(lsit.phone)
            tv_address.setText(lsit.province + lsit.city+ lsit.area )
            ed_delite_address.setText(lsit.detailed)
            sb_ios.setCheckedImmediately(lsit.is_default == 1)
            mProven = lsit.province
            mcity = lsit.city
            mArea = lsit.area
             mId = lsit.id
        }

    }

    override fun onClick(v: View) {
    when(v.id){
        R.id.rl_address->{
            showAddress()
        }
        R.id.btn->{
            // Checks run in form order and stop at the first failure, so only one toast shows per
            // tap.
            if (isNull(ed_usernam)) {
                showToast("请输入收货人姓名")
                return
            }
            if (isNull(ed_mobile)) {
                showToast("请输入收货人联系电话")
                return
            }
            // The phone must also pass RegexUtils.isMobileSimple, not just be non-empty.
            if (!RegexUtils.isMobileSimple(getString(ed_mobile))) {
                showToast("请输入正确的电话号")
                return
            }
            if (isNull(tv_address)) {
                showToast("请选择所在地址")
                return
            }
            if (isNull(ed_delite_address)) {
                showToast("请输入详细地址")
                return
            }
            var defaultAddress = 0
            if (sb_ios.isChecked) {
                defaultAddress = 1
            } else {
                defaultAddress = 0
            }
            // The !! on the region names relies on tv_address being non-empty, which happens only
            // after the picker's OK or the edit prefill has set all three names.
            if ("修改" == this.getStringInt("type")) {
                mPresenter.xiu_address(getToken(),mId,getString(ed_usernam),getString(ed_mobile)
                    , mProven!!,mcity!!, mArea!!,getString(ed_delite_address),defaultAddress)
            } else {
                mPresenter.jia_address(getToken(),getString(ed_usernam),getString(ed_mobile)
                    , mProven!!,mcity!!, mArea!!,getString(ed_delite_address),defaultAddress)
            }
        }
    }
    }


    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }
    /**
     * Result code 1 tells the caller that an address was saved.
     */
    override fun success(bean: Any) {
        setResult(1)
        finish()
    }

    override fun getLocalData(list: ArrayList<CityBean>) {
        // Replaces the region tree used by every picker and position lookup.
        beans = list
    }

    override fun showLoading() {
        getMLoadingDialog()?.show()
    }

    private fun showAddress() {
        if (null != beans && beans.size != 0) {
            // With no address chosen yet, the picker opens on 广东 / 广州市 / 天河区; otherwise it reopens
            // on the stored names.
            if (isNull(tv_address)){
                mFirst1 = getPosition("广东")
                mTwo = getPosition2("广州市")
                mThread1 = getPosition3("天河区")
                mProven= "广东"
                mcity= "广州市"
                mArea= "天河区"
            }else{
                mFirst1 = getPosition(mProven!!)
                mTwo = getPosition2(mcity!!)
                mThread1 = getPosition3(mArea!!)
            }

            if (mFirst1 == -1)
                return

            provience.clear()
            city.clear()
            area.clear()
            var i = 0
            val size = beans.size
            while (i < size) {
                provience.add(beans[i].n)
                i++
            }

            var k = 0
            // Cities come from the selected province's children and areas from the selected city's
            // children, so the columns match the current selection.
            val Csize = beans[mFirst1].c.size
            while (k < Csize) {
                city.add(beans[mFirst1].c[k].n)
                k++
            }
            var n = 0
            val cssize = beans[mFirst1].c[mTwo].c.size
            while (n < cssize) {
                area.add(beans[mFirst1].c[mTwo].c[n].n)
                n++
            }
           // The popup uses the pop_select_birthday layout and is anchored to btn.
           var  popWindowMananger =   PopWindowMananger.getInstance().setContext(mActivity.get()).setLayou(R.layout.pop_select_birthday).Builder(btn)
            val p1 = popWindowMananger.getView(R.id.p1) as DatePickerView
            val p2 = popWindowMananger.getView(R.id.p2) as DatePickerView
            val p3 = popWindowMananger.getView(R.id.p3) as DatePickerView

            p1.setData(provience)
            p2.setData(city)
            p3.setData(area)

            p1.setSelected(mFirst1)
            p2.setSelected(mTwo)
            p3.setSelected(mThread1)

            // Changing the province rebuilds the city list and fills the areas from that
            // province's first city, index 0. Both lower columns then reset to 0, and the stored
            // names are read back from the pickers. For example, picking the province at index 3
            // loads the names from beans[3].c and beans[3].c[0].c.
            p1.setOnSelectListener(object : DatePickerView.onSelectListener {
                override fun onSelect(s: String) {
                    city.clear()
                    area.clear()
                    mFirst1 = getPosition(s)
                    var m = 0
                    val size = beans[mFirst1].c.size
                    while (m < size) {
                        city.add(beans[mFirst1].c[m].n)
                        m++
                    }
                    var l = 0
                    val c_size = beans[mFirst1].c[0].c.size
                    while (l < c_size) {
                        area.add(beans[mFirst1].c[0].c[l].n)
                        l++
                    }

                    p2.setData(city)
                    p2.setSelected(0)
                    p3.setSelected(0)

                    mProven = s
                    mcity = p2.getSelet()

                    mArea = p3.getSelet()
                }
            })

            // Changing the city rebuilds only the area list, using the current mFirst1, and resets
            // the area column to its first entry.
            p2.setOnSelectListener(object : DatePickerView.onSelectListener {

                override fun onSelect(s: String) {
                    area.clear()
                    mTwo = getPosition2(s)
                    var l = 0
                    val c_size = beans[mFirst1].c[mTwo].c.size
                    while (l < c_size) {
                        area.add(beans[mFirst1].c[mTwo].c[l].n)
                        l++
                    }

                    p3.setData(area)
                    p3.setSelected(0)

                    mcity = s
                    mArea = p3.getSelet()
                }
            })

            p3.setOnSelectListener(object : DatePickerView.onSelectListener{
                override fun onSelect(text: String) {
                    mArea = text
                }
            })
            // Only the ok id is handled. It shows the three names separated by two spaces, closes
            // the window and releases the manager.
            popWindowMananger.setOnClickListerId(R.id.ok, R.id.p1, R.id.p2, R.id.p3)
                .setPopOnClickLister(object :PopWindowMananger.PopOnClickLister{
                    override fun OnClick(v: View, window: PopupWindow) {
                        when (v.id) {
                            R.id.ok -> {
                                tv_address.text = "$mProven  $mcity  $mArea"
                                window.dismiss()
                                popWindowMananger.destory()
                            }
                        }
                    }
                })
           }
    }

    override fun dismissLoading() {
     getMLoadingDialog()?.dismiss()
    }
    override fun onDestroy() {
        // The presenter is detached before super.onDestroy, so it no longer holds this view once
        // the activity is gone.
        mPresenter.detachView()
        super.onDestroy()
    }
    //根据第一个省在数组中的位置
    private fun getPosition(str: String): Int {
        // Linear scan over the province names. It returns the first index whose name equals str,
        // or 0 when nothing matches.
        var position = 0
        var i = 0
        val size = beans.size
        while (i < size) {
            if (beans[i].n == str) {
                position = i
                break
            }
            i++
        }
        return position
    }

    //根据第二个市在数组中的位置
    private fun getPosition2(str: String): Int {
        // Returns -1 when no region data is loaded; otherwise it searches the cities of province
        // mFirst1 and falls back to 0.
        if (beans.size == 0)
            return -1
        var position = 0
        val size = beans[mFirst1].c.size
        var i = 0
        while (i < size) {
            if (beans[mFirst1].c[i].n == str) {
                position = i
                break
            }
            i++
        }
        return position
    }

    //根据第三个区在数组中的位置
    private fun getPosition3(str: String): Int {
        // Searches the areas of beans[mFirst1].c[mTwo], so mFirst1 and mTwo must already point to
        // valid entries; a missing name gives 0.
        if (beans.size == 0)
            return -1
        var position = 0
        val size = beans[mFirst1].c[mTwo].c.size
        var i = 0
        while (i < size) {
            if (beans[mFirst1].c[mTwo].c[i].n == str) {
                position = i
                break
            }
            i++
        }
        return position
    }
}
