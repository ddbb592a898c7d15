/*
 * Drives a search screen that shows hot keywords fetched through HotSearchPresenter, a locally
 * stored search history and a keyword suggestion fragment, then hands the chosen keyword to one of
 * three result screens. The StringBuffer typeString holds the current platform code: initData
 * seeds it from the "type" extra, the platform buttons rewrite it, and setSelectPlatForm copies it
 * into the buttons' selected flags. Every search trigger (hot keyword tap, history tap, search
 * button, keyboard search action) routes the same way. An empty typeString goes to
 * HcSearchActivity with extras copied from the incoming intent, a selected layout_tourism goes to
 * TourismSearchActivity, and anything else goes to ShopSearchActivity, and each path finishes this
 * activity. initView attaches the presenter, success receives its answer, and onDestroy detaches
 * it.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.listener.OnItemClickListener
import com.solnono.hicreate.mvp.contract.HotSearchContract
import com.solnono.hicreate.mvp.model.bean.HotKeywordListBean
import com.solnono.hicreate.mvp.presenter.HotSearchPresenter
import com.solnono.hicreate.ui.activity.tourism.TourismSearchActivity
import com.solnono.hicreate.ui.adapter.HistorySearchAdpter
import com.solnono.hicreate.ui.adapter.HotSearchAdpter
import com.solnono.hicreate.ui.fragment.RelateKeywordFragment
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.PopWindowMananger

import kotlinx.android.synthetic.main.activity_platform_search.*

import java.lang.ref.WeakReference

/**
 * Serves both as the presenter's view, so success receives hot keywords, and as the editor-action
 * listener for ed_search, so the keyboard search key reaches onEditorAction.
 */
class PlatformSearchActivity : BaseActivity(), TextView.OnEditorActionListener ,HotSearchContract.View{

    /**
     * Created lazily on first use. initView attaches it before any getKeyWords call, and onDestroy
     * detaches it.
     */
    private val mPresenter: HotSearchPresenter by lazy {
        HotSearchPresenter()
    }
    /**
     * Holds the suggestion fragment once it has been added. While it is non-null, later text
     * changes go through mListener instead of adding a new fragment.
     */
    private var mCurrFragment: Fragment? = null
    /**
     * Receives each keyword change after the first. It is set only through setLinstenrDynamic, and
     * while it is null those changes are dropped.
     */
    private var mListener: ListenerDynamic? = null
    var mHotKeywordAdapter: HotSearchAdpter? = null
    var mHisAdapter: HistorySearchAdpter? = null
    /**
     * Current platform code. Empty means the generic mode, which routes to HcSearchActivity and
     * hides llRadioGroup. Platform clicks clear it with setLength(0) before appending, so it never
     * holds two codes at once.
     */
    private val typeString = StringBuffer()
    /**
     * Headings from the latest success call. The same list object is given to mHotKeywordAdapter,
     * and tap positions index into it.
     */
    var mHotKeywordList:ArrayList<String> = arrayListOf()
    /**
     * History keywords loaded in onResume. The same list is given to mHisAdapter and is cleared by
     * the delete dialog.
     */
    var mList: ArrayList<String> = arrayListOf()
    /**
     * Weak reference handed to PopWindowMananger as its context for the delete dialog.
     */
    var mActivity = WeakReference<PlatformSearchActivity>(this)

    override fun layoutId(): Int {
        return R.layout.activity_platform_search
    }

    /**
     * Reads the launching intent. A missing or empty "type" extra leaves typeString empty, which
     * selects the generic routing everywhere else.
     */
    override fun initData() {
        val type = intent.getStringExtra("type")
        if (!TextUtils.isEmpty(type)){
            typeString.append(type)
        }

    }

    /**
     * Returns a string snapshot of the current platform code, so a caller sees later platform
     * switches only by calling again.
     */
    fun getCurrPlatfromType():String{
        return typeString.toString()
    }

    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // Must run before any routing reads layout_tourism.isSelected. For an incoming tourism
        // type it marks that button; for an empty or unmatched type it leaves every flag
        // unchanged.
        setSelectPlatForm()
        mHotKeywordAdapter = HotSearchAdpter(this,mHotKeywordList)
        // Both the hot list and the history list use 10 dp gaps, converted to pixels by
        // AppUtils.dp2Px.
        hot_content.setDividerHeight(AppUtils.dp2Px(this@PlatformSearchActivity,10.0f))
        hot_content.setDividerWidth(AppUtils.dp2Px(this@PlatformSearchActivity,10.0f))
        hot_content.setAdapter(mHotKeywordAdapter)
        hot_content.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
                Log.i("888888","item pos--->${pos}")
                // pos indexes mHotKeywordList directly, so the list must still match what the
                // adapter is showing.
                val keyword = mHotKeywordList[pos]
                // Generic mode forwards the incoming intent's search type, brand type and make
                // extras unchanged. This path returns before saveHisData, so a tapped hot keyword
                // is not added to history here.
                if (TextUtils.isEmpty(typeString.toString())) {
                    val intent = Intent(this@PlatformSearchActivity, HcSearchActivity::class.java)
                    intent.putExtra(HcSearchActivity.HC_SEARCH_KEY, keyword)
                    intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, getIntent().getStringExtra(HcSearchActivity.HC_SEARCH_TYPE))
                    intent.putExtra(HcSearchActivity.HC_BRAND_TYPE,getIntent().getStringExtra(HcSearchActivity.HC_BRAND_TYPE))
                    intent.putExtra(MakeShopActivity.MAKE_TYPE,getIntent().getStringExtra(MakeShopActivity.MAKE_TYPE))
                    intent.putExtra(HcSearchActivity.TYPE_MAKE,getIntent().getStringExtra(HcSearchActivity.TYPE_MAKE))
                    startActivity(intent)
                    finish()
                    return
                }
                // Called before the tourism/shop split, so both of those paths add the keyword to
                // history.
                AppUtils.saveHisData(keyword)
                // Tourism routing is decided by the selected flag, not by typeString directly. The
                // two agree only as long as every typeString change is followed by
                // setSelectPlatForm.
                if (layout_tourism.isSelected) {
                    val intent = Intent(this@PlatformSearchActivity, TourismSearchActivity::class.java)
                    intent.putExtra(TourismSearchActivity.TOURISM_SEARCH_KEY, keyword)
                    intent.putExtra(TourismSearchActivity.TOURISM_CITY_CODE, getIntent().getStringExtra(TourismSearchActivity.TOURISM_CITY_CODE))
                    intent.putExtra(TourismSearchActivity.TOURISM_CITY_NAME, getIntent().getStringExtra(TourismSearchActivity.TOURISM_CITY_NAME))
                    startActivity(intent)
                    finish()
                    return
                }
                val intent = Intent(this@PlatformSearchActivity, ShopSearchActivity::class.java)
                // The shop screen receives the platform code as SEARCH_TYPE, for example the value
                // of Constant.SHOP_CHANEL_JD after rlJDLayout was tapped.
                intent.putExtra(ShopSearchActivity.SEARCH_TYPE, typeString.toString())
                intent.putExtra(ShopSearchActivity.SEARCH_KEY, keyword)
                startActivity(intent)
                finish()
            }
        })

        tv_search.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Reads the text through the base class getString helper. The text is saved to
                // history and the suggestion frame is hidden before any routing or emptiness
                // check.
                val nkey = getString(ed_search)
                AppUtils.saveHisData(nkey)
                updateFragmentStatu()
                // In generic mode the search goes ahead even with empty text. The toast below
                // guards only the tourism and shop paths.
                if (TextUtils.isEmpty(typeString.toString())) {
                    val intent = Intent(this@PlatformSearchActivity, HcSearchActivity::class.java)
                    intent.putExtra(HcSearchActivity.HC_SEARCH_KEY, nkey)
                    intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, getIntent().getStringExtra(HcSearchActivity.HC_SEARCH_TYPE))
                    intent.putExtra(HcSearchActivity.HC_BRAND_TYPE,getIntent().getStringExtra(HcSearchActivity.HC_BRAND_TYPE))
                    intent.putExtra(MakeShopActivity.MAKE_TYPE,getIntent().getStringExtra(MakeShopActivity.MAKE_TYPE))
                    intent.putExtra(HcSearchActivity.TYPE_MAKE,getIntent().getStringExtra(HcSearchActivity.TYPE_MAKE))
                    startActivity(intent)
                    finish()
                    return
                }
                // Shows a toast and stops, leaving the screen open for input.
                if (TextUtils.isEmpty(nkey)) {
                    showToast("请输入搜索内容")
                    return
                }
                if (layout_tourism.isSelected) {
                   val intent = Intent(this@PlatformSearchActivity, TourismSearchActivity::class.java)
                    intent.putExtra(TourismSearchActivity.TOURISM_SEARCH_KEY, nkey)
                    intent.putExtra(TourismSearchActivity.TOURISM_CITY_CODE, getIntent().getStringExtra(TourismSearchActivity.TOURISM_CITY_CODE))
                    intent.putExtra(TourismSearchActivity.TOURISM_CITY_NAME, getIntent().getStringExtra(TourismSearchActivity.TOURISM_CITY_NAME))
                    startActivity(intent)
                    finish()
                    return
                }
                val intent = Intent(this@PlatformSearchActivity, ShopSearchActivity::class.java)
                intent.putExtra(ShopSearchActivity.SEARCH_TYPE, typeString.toString())
                intent.putExtra(ShopSearchActivity.SEARCH_KEY, nkey)
                startActivity(intent)
                finish()
            }

        })

        mHisAdapter = HistorySearchAdpter(this,mList)
        his_content.setDividerHeight(AppUtils.dp2Px(this@PlatformSearchActivity,10.0f))
        his_content.setDividerWidth(AppUtils.dp2Px(this@PlatformSearchActivity,10.0f))
        his_content.setAdapter(mHisAdapter)
        his_content.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
                // History taps do not call saveHisData; the keyword already comes from the stored
                // list.
                val keyword_one =mList[pos]
                if (TextUtils.isEmpty(typeString.toString())) {
                    val intent = Intent(this@PlatformSearchActivity, HcSearchActivity::class.java)
                    intent.putExtra(HcSearchActivity.HC_SEARCH_KEY, keyword_one)
                    intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, getIntent().getStringExtra(HcSearchActivity.HC_SEARCH_TYPE))
                    intent.putExtra(HcSearchActivity.HC_BRAND_TYPE,getIntent().getStringExtra(HcSearchActivity.HC_BRAND_TYPE))
                    intent.putExtra(MakeShopActivity.MAKE_TYPE,getIntent().getStringExtra(MakeShopActivity.MAKE_TYPE))
                    intent.putExtra(HcSearchActivity.TYPE_MAKE,getIntent().getStringExtra(HcSearchActivity.TYPE_MAKE))
                    startActivity(intent)
                    finish()
                    return
                }
                if (layout_tourism.isSelected) {
                    val intent = Intent(this@PlatformSearchActivity, TourismSearchActivity::class.java)
                    intent.putExtra(TourismSearchActivity.TOURISM_SEARCH_KEY, keyword_one)
                    intent.putExtra(TourismSearchActivity.TOURISM_CITY_CODE, getIntent().getStringExtra(TourismSearchActivity.TOURISM_CITY_CODE))
                    intent.putExtra(TourismSearchActivity.TOURISM_CITY_NAME, getIntent().getStringExtra(TourismSearchActivity.TOURISM_CITY_NAME))
                    startActivity(intent)
                    finish()
                    return
                }
                val intent = Intent(this@PlatformSearchActivity, ShopSearchActivity::class.java)
                intent.putExtra(ShopSearchActivity.SEARCH_TYPE, typeString.toString())
                intent.putExtra(ShopSearchActivity.SEARCH_KEY, keyword_one)
                startActivity(intent)
                finish()
            }
        })


        im_delite.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Builds a confirm dialog from R.layout.pop_delite. Its cancel and confirm buttons
                // both reach OnClick below.
                PopWindowMananger.getInstance().setContext(mActivity.get()).setLayou(R.layout.pop_delite)
                    .Builder().setOnClickListerId(R.id.tv_quxiao, R.id.tv_queding)
                    .setPopOnClickLister(object : PopWindowMananger.PopOnClickLister {
                        override fun OnClick(views: View, popWindow: PopupWindow) {
                            when (views.id) {
                                R.id.tv_quxiao -> {
                                    popWindow.dismiss()
                                }
                                // Confirm empties the in-memory list, refreshes the adapter,
                                // overwrites the stored his_search value, and hides the history
                                // section and its load-more button.
                                R.id.tv_queding -> {
                                    mList.clear()
                                    mHisAdapter?.notifyDataSetChanged()
                                    mList.clear()
                                    SPUtils.getInstance().put("his_search", "")
                                    rl_isshow.setVisibility(View.GONE)
                                    tvHisLoadMore.setVisibility(View.GONE)
                                    popWindow.dismiss()
                                }
                            }
                        }
                    })

            }
        })
        // The search key on the soft keyboard is handled by onEditorAction in this class.
        ed_search.setOnEditorActionListener(this)
        ed_search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Drives keyword suggestions. Only the first accepted non-empty text adds a
                // RelateKeywordFragment, with that text as its "keyword" argument. After that the
                // same fragment stays, and updates go through mListener.
                val key = s.toString()
                // Returns early when AppUtils.checkNone rejects the text, so neither the frame nor
                // the fragment changes on that keystroke.
                if (!AppUtils.checkNone(key)) return
                val manager = getSupportFragmentManager()
                // A new fragment is built on every keystroke but used only while mCurrFragment is
                // still null.
                val fragment = RelateKeywordFragment()
                val transaction = manager!!.beginTransaction()
                if (key.length > 0) {
                    frame_content!!.visibility = View.VISIBLE
                    if (mCurrFragment == null) {
                        mCurrFragment = fragment
                        val bundle = Bundle()
                        bundle.putString("keyword", key)
                        fragment.setArguments(bundle)
                        transaction.replace(R.id.frame_content, fragment).show(fragment)
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // state has been saved; the change can then be lost on restore.
                        transaction.commitAllowingStateLoss()
                    } else {
                        if (mListener != null) {
                            mListener!!.updateData(key)
                        }
                    }
                } else {
                    // Clearing the text only hides the frame. mCurrFragment is kept, so typing
                    // again shows the same fragment and sends the text through mListener.
                    frame_content!!.visibility = View.GONE
                }
            }

        })

        // Hot list load-more: the adapter switches to showing all items and the button hides
        // itself. The button becomes visible only in success, and only when there are 8 or more
        // headings.
        tvHotLoadMore.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mHotKeywordAdapter?.setIsShowMore(true)
                tvHotLoadMore.visibility = View.GONE
                mHotKeywordAdapter?.notifyDataSetChanged()
            }

        })
        // The same expand step for the history list. onResume makes this button visible at 8 or
        // more entries.
        tvHisLoadMore.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mHisAdapter?.setIsShowMore(true)
                tvHisLoadMore.visibility = View.GONE
                mHisAdapter?.notifyDataSetChanged()
            }
        })

        // First hot keyword request. Generic mode passes channel "100" when the incoming search
        // type equals HcSearchActivity.TYPE_SEARCH_NY and "5" otherwise. A tourism type passes "1"
        // and any other platform "0", both with the extra arguments 1 and 50.
        if (TextUtils.isEmpty(typeString.toString())) {
            val channel = if (HcSearchActivity.TYPE_SEARCH_NY.equals(intent.getStringExtra(HcSearchActivity.HC_SEARCH_TYPE))) {
                "100"
            }else {
                "5"
            }
            mPresenter?.getKeyWords(channel)
        } else if (Constant.HC_TOURISM.equals(typeString.toString())) {
            mPresenter?.getKeyWords("1",1,50)
        }else{
            mPresenter?.getKeyWords("0",1,50)
        }

        // Each platform button takes the same three steps: reset typeString to its code, refresh
        // the selected flags, then fetch hot keywords again for the new choice.
        layout_tourism.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                typeString.setLength(0)
                typeString.append(Constant.HC_TOURISM)
                setSelectPlatForm()
                reqKey()
            }
        })

        rlTaobaoLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                typeString.setLength(0)
                typeString.append(Constant.SHOP_CHANEL_TB)
                setSelectPlatForm()
                reqKey()
            }

        })

        rlTmallLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                typeString.setLength(0)
                typeString.append(Constant.SHOP_CHANEL_TM)
                setSelectPlatForm()
                reqKey()
            }

        })

        rlJDLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                typeString.setLength(0)
                typeString.append(Constant.SHOP_CHANEL_JD)
                setSelectPlatForm()
                reqKey()
            }

        })

        rlPddLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                typeString.setLength(0)
                typeString.append(Constant.SHOP_CHANEL_PDD)
                setSelectPlatForm()
                reqKey()
            }

        })

        rlWphLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                typeString.setLength(0)
                typeString.append(Constant.SHOP_CHANEL_VPH)
                setSelectPlatForm()
                reqKey()
            }

        })

        // Hides the platform button group in generic mode.
        if (TextUtils.isEmpty(typeString.toString())){
            llRadioGroup.visibility = View.GONE
        }

    }

    /**
     * Fetches hot keywords again after a platform switch. It reads the selected flag, so it must
     * run after setSelectPlatForm. Example: tapping layout_tourism requests with "1", while
     * tapping rlJDLayout requests with "0".
     */
    private fun reqKey() {
        if (layout_tourism.isSelected) {
            mPresenter?.getKeyWords("1",1,50)
        }else {
            mPresenter?.getKeyWords("0",1,50)
        }
    }

    /**
     * For each of the six known codes, marks that button selected and the other five unselected.
     * An empty or unknown code matches no branch and leaves every flag as it was.
     */
    private fun setSelectPlatForm() {
        when(typeString.toString()){
            Constant.HC_TOURISM->{
                layout_tourism.isSelected = true
                rlTaobaoLayout.isSelected = false
                rlTmallLayout.isSelected = false
                rlJDLayout.isSelected = false
                rlPddLayout.isSelected = false
                rlWphLayout.isSelected = false
            }

            Constant.SHOP_CHANEL_PDD->{
                layout_tourism.isSelected = false
                rlTaobaoLayout.isSelected = false
                rlTmallLayout.isSelected = false
                rlJDLayout.isSelected = false
                rlPddLayout.isSelected = true
                rlWphLayout.isSelected = false
            }

            Constant.SHOP_CHANEL_JD->{
                layout_tourism.isSelected = false
                rlTaobaoLayout.isSelected = false
                rlTmallLayout.isSelected = false
                rlJDLayout.isSelected = true
                rlPddLayout.isSelected = false
                rlWphLayout.isSelected = false
            }

            Constant.SHOP_CHANEL_TB->{
                layout_tourism.isSelected = false
                rlTaobaoLayout.isSelected = true
                rlTmallLayout.isSelected = false
                rlJDLayout.isSelected = false
                rlPddLayout.isSelected = false
                rlWphLayout.isSelected = false
            }

            Constant.SHOP_CHANEL_TM->{
                layout_tourism.isSelected = false
                rlTaobaoLayout.isSelected = false
                rlTmallLayout.isSelected = true
                rlJDLayout.isSelected = false
                rlPddLayout.isSelected = false
                rlWphLayout.isSelected = false
            }

            Constant.SHOP_CHANEL_VPH->{
                layout_tourism.isSelected = false
                rlWphLayout.isSelected = true
                rlTaobaoLayout.isSelected = false
                rlTmallLayout.isSelected = false
                rlJDLayout.isSelected = false
                rlPddLayout.isSelected = false
            }

        }
    }

    /**
     * Acts only on IME_ACTION_SEARCH. Every other action returns false, so default handling still
     * runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId==EditorInfo.IME_ACTION_SEARCH){
            // Reads the text in two forms. The trimmed keyword drives the generic path and the
            // emptiness check, while keyword_one from getString goes to history, tourism and shop.
            val keyword = ed_search.text.toString().trim()
            hideSoftInput(this)
            val keyword_one = getString(ed_search)
            AppUtils.saveHisData(keyword_one)
            updateFragmentStatu()
            if (TextUtils.isEmpty(typeString.toString())) {
                val intent = Intent(this@PlatformSearchActivity, HcSearchActivity::class.java)
                intent.putExtra(HcSearchActivity.HC_SEARCH_KEY, keyword)
                intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, getIntent().getStringExtra(HcSearchActivity.HC_SEARCH_TYPE))
                intent.putExtra(HcSearchActivity.HC_BRAND_TYPE,getIntent().getStringExtra(HcSearchActivity.HC_BRAND_TYPE))
                intent.putExtra(MakeShopActivity.MAKE_TYPE,getIntent().getStringExtra(MakeShopActivity.MAKE_TYPE))
                intent.putExtra(HcSearchActivity.TYPE_MAKE,getIntent().getStringExtra(HcSearchActivity.TYPE_MAKE))
                startActivity(intent)
                finish()
                return false
            }
            // Returning true consumes the action, so the screen stays open after the toast. Text
            // made only of spaces counts as empty because keyword is trimmed.
            if (TextUtils.isEmpty(keyword)) {
                showToast("请输入搜索内容")
                return true
            }
            if (layout_tourism.isSelected) {
                    val intent = Intent(this@PlatformSearchActivity, TourismSearchActivity::class.java)
                intent.putExtra(TourismSearchActivity.TOURISM_SEARCH_KEY, keyword_one)
                intent.putExtra(TourismSearchActivity.TOURISM_CITY_CODE, getIntent().getStringExtra(TourismSearchActivity.TOURISM_CITY_CODE))
                intent.putExtra(TourismSearchActivity.TOURISM_CITY_NAME, getIntent().getStringExtra(TourismSearchActivity.TOURISM_CITY_NAME))
                    startActivity(intent)
                    finish()
                    return false
            }
            val intent = Intent(this@PlatformSearchActivity, ShopSearchActivity::class.java)
            intent.putExtra(ShopSearchActivity.SEARCH_TYPE, typeString.toString())
            intent.putExtra(ShopSearchActivity.SEARCH_KEY, keyword_one)
            startActivity(intent)
            finish()
        }
        return false
    }

    /**
     * Hides the suggestion frame if it is showing. It is called before a search leaves the screen.
     */
    fun updateFragmentStatu() {
        if (frame_content.getVisibility() == View.VISIBLE) {
            frame_content.setVisibility(View.GONE)
        }
    }

    /**
     * Reloads history each time the screen resumes, so entries saved by earlier searches appear.
     * Example: a stored value with three entries gives three items and does not make load-more
     * visible; eight or more entries also show tvHisLoadMore.
     */
    override fun onResume() {
        super.onResume()
        val string = SPUtils.getInstance().getString("his_search")
        if (!isNull(string)){
            mList.clear()
            // history entries are stored joined by "@_@"
            mList.addAll(string.split("@_@"))
            if (mList.size>=8){
                tvHisLoadMore.visibility = View.VISIBLE
            }
            rl_isshow.visibility = View.VISIBLE
            mHisAdapter?.updateData(mList)
        }else{
            rl_isshow.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun start() {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(msg: String, errorCode: Int) {
    }

    /**
     * Replaces the hot list with each item's heading, in order. A null or empty list still clears
     * the old headings through updateData. Example: 12 items give 12 headings and show
     * tvHotLoadMore.
     */
    override fun success(bean: HotKeywordListBean) {
        mHotKeywordList.clear()
        val list = bean.list
        if (null!=list&&!list.isEmpty()){
            val size = list.size
            for (i in 0 until size){
                mHotKeywordList.add(list[i].heading)
            }
            if (mHotKeywordList.size >= 8) {
                tvHotLoadMore.visibility = View.VISIBLE
            }
        }
        mHotKeywordAdapter?.updateData(mHotKeywordList)
    }

    /**
     * Back first closes an open suggestion frame and consumes the key. Only a second press reaches
     * the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && frame_content!!.visibility == View.VISIBLE) {
            frame_content.visibility = View.GONE
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Registers the receiver for keyword changes after the first, replacing any earlier one.
     */
    fun setLinstenrDynamic(linstenr_dynamic: ListenerDynamic) {
        this.mListener = linstenr_dynamic
    }

    /**
     * Callback through which later typed keywords reach the suggestion content.
     */
    interface ListenerDynamic {
        fun updateData(keywords: String)
    }
}
