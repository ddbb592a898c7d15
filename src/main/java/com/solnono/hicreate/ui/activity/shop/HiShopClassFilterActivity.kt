/*
 * Hosts a product-list fragment below a search box, sort bar, coupon checkbox, price-range panel
 * and layout toggle, and turns each user action into a call on the registered
 * ShopClassListenerDynamic. initView reads the keyword, type and cate values, builds
 * ShopTypeFragment with them, places it in the container and then wires every listener. The sort
 * bar's onClick keeps the sort key in mCurrSort and the direction in isUp. The price panel's OK
 * button resends that same mCurrSort with the price bounds. Every callback goes through mListener,
 * so until setShopClassLinstenrDynamic is called, actions only change this screen's views.
 */
package com.solnono.hicreate.ui.activity.shop

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.ui.fragment.shop.ShopTypeFragment
import kotlinx.android.synthetic.main.activity_hi_shop_class_filter.*

class HiShopClassFilterActivity : BaseActivity(), TextView.OnEditorActionListener, View.OnClickListener {

    // Layout-mode flag, flipped by ibSwitchImageStyle, mirrored in that button's selected state
    // and passed to switchMode.
    private var isSwitched: Boolean = false

    override fun start() {

    }


    override fun layoutId(): Int {
        return R.layout.activity_hi_shop_class_filter
    }

    // Only the IME search action is handled. It returns true when a search was sent, and false for
    // other actions or for an empty box, which shows a toast instead.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var go = false
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (ed_search.isNull()) {
                showToast("请输入搜索内容")
                return go;
            }

            mListener?.updateDataAfterSearch(ed_search.getString())
            go = true
        }

        return go
    }

    override fun initData() {
        clear_text_iv.setOnClickListener {
            //设置“”空字符串数据
            ed_search.text = Editable.Factory.getInstance().newEditable("")

        }
    }

    private var mShopTypeFragment: ShopTypeFragment? = null

    override fun initView() {

        val keyword_text: String? = getStringInt("keyword")
        if (!TextUtils.isEmpty(keyword_text)) {
            ed_search.setText(keyword_text)
        }
        val keyword_type = intent.getStringExtra("type")
        // Type "5" relabels the third sort column and blocks the coupon checkbox below.
        if ("5" == keyword_type){
            tvBrokerage.setText("折扣")
        }


        // The fragment gets only the initial type, cate and keyword here; every later change
        // reaches it only through mListener.
        mShopTypeFragment = ShopTypeFragment.getInstance(getStringInt("type"), getStringInt("cate"), getStringInt("keyword"))

        // Complex starts selected, matching the initial mCurrSort of "sales_desc".
        rlComplexLayout.setSelected(true)
        rlComplexLayout.setOnClickListener(this)
        rlAfterCouponLayout.setOnClickListener(this)
        rlSalesVolumeLayout.setOnClickListener(this)
        rlBrokerageLayout.setOnClickListener(this)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, mShopTypeFragment!!)
        transaction.commitAllowingStateLoss()

        ed_search.setOnEditorActionListener(this)

        bt_search.setOnClickListener {
            finish()
        }

        ibSwitchImageStyle.setOnClickListener {
            isSwitched = !isSwitched
            ibSwitchImageStyle.isSelected = isSwitched

            mListener?.switchMode(isSwitched)
        }

        // For type "5" a check is undone at once and updateCheckStatu is never called.
        cbCouponCheck.setOnCheckedChangeListener { _, isChecked ->
            if ("5" == keyword_type){
                cbCouponCheck.setChecked(false);
                Toast.makeText(this.application, "唯品会商品暂无优惠券", Toast.LENGTH_SHORT).show()
            }else {
                mListener?.updateCheckStatu(isChecked)
            }

        }

        filter_btn.setOnClickListener {
            if (price_filter_ll.visibility == View.VISIBLE) {
                price_filter_ll.visibility = View.GONE
            } else {
                price_filter_ll.visibility = View.VISIBLE
            }
        }

        reset_btn.setOnClickListener {
            min_price_et.text = Editable.Factory.getInstance().newEditable("")
            max_price_et.text = Editable.Factory.getInstance().newEditable("")
        }


        // If isCheckFilter returns true, nothing happens and the panel stays open. Otherwise the
        // panel hides and the raw, possibly empty, bound texts go out with the current sort.
        ok_btn.setOnClickListener {
            if (AppUtils.isCheckFilter(min_price_et.text.toString(), max_price_et.text.toString())) {

            } else {
                price_filter_ll.visibility = View.GONE

                mListener?.updateData(mCurrSort, min_price_et.text.toString(), max_price_et.text.toString())
            }



        }

        search_tv.setOnClickListener {

            mListener?.updateDataAfterSearch(ed_search.getString())
        }
    }

    // One direction flag is shared by all three directional columns, not kept per column. For
    // example, tapping price (isUp false) sends price_desc and sets isUp true. Then tapping sales
    // flips isUp back and sends sales_asc.
    private var isUp: Boolean = false
    private var mCurrSort = "sales_desc"

    /**
     * 价格 price_desc
     * 销量 sales_desc
     * 接口传递
     */
    override fun onClick(v: View?) {

        var drawable: Drawable? = null

        // Complex resets the key but leaves isUp alone. Its drawable stays null and is not used.
        when (v?.id) {
            R.id.rlComplexLayout -> {
                mCurrSort = "sales_desc"
            }
            else -> {

                // Each tap alternates direction: from false a tap gives the descending key and
                // btn_down_desc, from true the ascending key and btn_up_desc.
                if (isUp) {
                    isUp = false
                    drawable = resources.getDrawable(R.mipmap.btn_up_desc)

                    when (v?.id) {
                        //上
                        R.id.rlAfterCouponLayout -> mCurrSort = "price_asc"
                        R.id.rlSalesVolumeLayout -> mCurrSort = "sales_asc"
                        R.id.rlBrokerageLayout -> {
                            // layout_juan's visibility decides whether the third column sorts by
                            // discount or by commission.
                            if ( View.GONE == layout_juan.getVisibility()){
                                mCurrSort = "discount_asc"
                            }else {
                                mCurrSort = "commission_asc"
                            }

                        }
                    }
                } else {

                    isUp = true
                    drawable = resources.getDrawable(R.mipmap.btn_down_desc)
                    when (v?.id) {
                        //下
                        R.id.rlAfterCouponLayout -> mCurrSort = "price_desc"
                        R.id.rlSalesVolumeLayout ->mCurrSort = "sales_desc"
                        R.id.rlBrokerageLayout -> {
                            if ( View.GONE == layout_juan.getVisibility()){
                                mCurrSort = "discount_desc"
                            }else {
                                mCurrSort = "commission_desc"
                            }

                        }
                    }
                }

                // setCompoundDrawables draws using the drawable's bounds, so without this the
                // arrow would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        }


        // A single unselected icon instance is shared by every column that is not active.
        val upDrawable = resources.getDrawable(R.mipmap.btn_unselect_desc)
        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
        // Exactly one of the four layouts is marked selected. The final branch covers
        // rlBrokerageLayout, the only other id registered with this listener.
        if (v?.id == R.id.rlComplexLayout) {

            rlComplexLayout.setSelected(true)
            rlAfterCouponLayout.setSelected(false)
            rlSalesVolumeLayout.setSelected(false)
            rlBrokerageLayout.setSelected(false)

            tvAfterCoupon.setCompoundDrawables(null, null, upDrawable, null)
            tvSalesVolume.setCompoundDrawables(null, null, upDrawable, null)
            tvBrokerage.setCompoundDrawables(null, null, upDrawable, null)


        } else if (v?.id == R.id.rlAfterCouponLayout) {

            rlComplexLayout.setSelected(false)
            rlAfterCouponLayout.setSelected(true)
            rlSalesVolumeLayout.setSelected(false)
            rlBrokerageLayout.setSelected(false)

            tvAfterCoupon.setCompoundDrawables(null, null, drawable, null)
            tvSalesVolume.setCompoundDrawables(null, null, upDrawable, null)
            tvBrokerage.setCompoundDrawables(null, null, upDrawable, null)


        } else if (v?.id == R.id.rlSalesVolumeLayout) {

            rlComplexLayout.setSelected(false)
            rlAfterCouponLayout.setSelected(false)
            rlSalesVolumeLayout.setSelected(true)
            rlBrokerageLayout.setSelected(false)


            tvAfterCoupon.setCompoundDrawables(null, null, upDrawable, null)
            tvSalesVolume.setCompoundDrawables(null, null, drawable, null)
            tvBrokerage.setCompoundDrawables(null, null, upDrawable, null)

        } else {

            rlComplexLayout.setSelected(false)
            rlAfterCouponLayout.setSelected(false)
            rlSalesVolumeLayout.setSelected(false)
            rlBrokerageLayout.setSelected(true)


            tvAfterCoupon.setCompoundDrawables(null, null, upDrawable, null)
            tvSalesVolume.setCompoundDrawables(null, null, upDrawable, null)
            tvBrokerage.setCompoundDrawables(null, null, drawable, null)
        }

        // The 3dp gap between label and arrow is reapplied on every tap.
        tvAfterCoupon?.compoundDrawablePadding = AppUtils.dp2Px(this, 3f)
        tvSalesVolume?.compoundDrawablePadding = AppUtils.dp2Px(this, 3f)
        tvBrokerage?.compoundDrawablePadding = AppUtils.dp2Px(this, 3f)

        // The sort bar sends only the key; price bounds are sent only by the OK button's overload.
        mListener?.updateData(mCurrSort)
    }

    private var mListener : ShopClassListenerDynamic? = null

    // Two updateData overloads exist: sort only, from the sort bar, and sort plus raw min and max
    // text, from the price panel.
    interface ShopClassListenerDynamic {
        fun switchMode(isSwitched: Boolean)

        fun updateData(sort: String)

        fun updateDataAfterSearch(keyword: String)

        fun updateCheckStatu(isChecked: Boolean)

        fun updateData(sort: String, minPrice: String, maxPrice: String)

    }

    // Holds a single listener; a later call replaces the earlier one.
    fun setShopClassLinstenrDynamic(linstenr_dynamic: ShopClassListenerDynamic) {
        this.mListener = linstenr_dynamic

    }
}
