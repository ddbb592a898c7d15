/*
 * Shows keywords related to the text typed in the host PlatformSearchActivity, and turns a tapped
 * keyword into a search in another activity. onAttach registers the fragment as the host's
 * ListenerDynamic, so the host can call updateData with new text. That call goes to
 * RelateKeywordPresenter, which reports back through success. success refills mList in place, and
 * the adapter reads that same list. On a tap, the keyword is saved to history and a target
 * activity is chosen from the host's current platform type. Extras are copied from the host's
 * intent, and then the host finishes.
 */
package com.solnono.hicreate.ui.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.hazz.kotlinmvp.base.BaseFragment
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.contract.RelateKeywordContract
import com.solnono.hicreate.mvp.model.bean.HotKeywordListBean
import com.solnono.hicreate.mvp.model.bean.HotKeywordListX
import com.solnono.hicreate.mvp.presenter.RelateKeywordPresenter
import com.solnono.hicreate.ui.activity.shop.HcSearchActivity
import com.solnono.hicreate.ui.activity.shop.MakeShopActivity
import com.solnono.hicreate.ui.activity.shop.PlatformSearchActivity
import com.solnono.hicreate.ui.activity.shop.ShopSearchActivity
import com.solnono.hicreate.ui.activity.tourism.TourismSearchActivity
import com.solnono.hicreate.ui.adapter.RelateKeywordAdapter
import com.solnono.hicreate.utils.GetView
import kotlinx.android.synthetic.main.fragment_relate_keyword.*

class RelateKeywordFragment : BaseFragment(), RelateKeywordContract.View, PlatformSearchActivity.ListenerDynamic {
    // Created on first access. initView attaches this view to it and onDestroyView detaches it, so
    // presenter callbacks reach this fragment only between those two calls.
    private val mPresenter: RelateKeywordPresenter by lazy {
        RelateKeywordPresenter()
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_relate_keyword
    }

    // Left empty because the first load happens in initView from the arguments, and later loads
    // come through updateData.
    override fun lazyLoad() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = mAdapter
        // The platform type is given to the adapter once, at setup. The cast assumes the host is
        // always a PlatformSearchActivity.
        mAdapter.setPlatFormType((activity as PlatformSearchActivity).getCurrPlatfromType())
        // Shown whenever mList is empty, for example before any result arrives or after success
        // receives a null or empty list.
        mAdapter.setEmptyView(GetView.getView(activity, "暂无消息"))
        mAdapter.setRecyclerItemClickListener(object : RelateKeywordAdapter.OnRecyclerItemClickListener {
            override fun onRecyclerItemClick(keyword: String) {
                // Saved before the branches, so the keyword enters history whichever screen opens
                // next.
                AppUtils.saveHisData(keyword)
                val activity = activity as PlatformSearchActivity
                val platformType = activity.getCurrPlatfromType()
                // A null or empty platform type means general search. The search, brand and make
                // types are forwarded unchanged from the host's intent, and each is null if the
                // host lacked it.
                if (TextUtils.isEmpty(platformType)) {
                    val intent = Intent(activity, HcSearchActivity::class.java)
                    intent.putExtra(HcSearchActivity.HC_SEARCH_KEY, keyword)
                    intent.putExtra(HcSearchActivity.HC_SEARCH_TYPE, this@RelateKeywordFragment.activity?.intent?.getStringExtra(
                            HcSearchActivity.HC_SEARCH_TYPE))
                    intent.putExtra(HcSearchActivity.HC_BRAND_TYPE, this@RelateKeywordFragment.activity?.intent?.getStringExtra(
                            HcSearchActivity.HC_BRAND_TYPE))
                    intent.putExtra(MakeShopActivity.MAKE_TYPE, this@RelateKeywordFragment.activity?.intent?.getStringExtra(
                            MakeShopActivity.MAKE_TYPE))
                    startActivity(intent)
                    // Finishing the host means Back from the results screen skips this search
                    // page.
                    activity.finish()
                } else if (Constant.HC_TOURISM == platformType) {
                    val intent = Intent(activity, TourismSearchActivity::class.java)
                    intent.putExtra(TourismSearchActivity.TOURISM_SEARCH_KEY, keyword)
                    intent.putExtra(TourismSearchActivity.TOURISM_CITY_CODE, this@RelateKeywordFragment.activity?.intent?.getStringExtra(
                            TourismSearchActivity.TOURISM_CITY_CODE))
                    intent.putExtra(TourismSearchActivity.TOURISM_CITY_NAME, this@RelateKeywordFragment.activity?.intent?.getStringExtra(
                            TourismSearchActivity.TOURISM_CITY_NAME))
                    startActivity(intent)
                    activity.finish()
                } else {
                    val intent = Intent(activity, ShopSearchActivity::class.java)
                    intent.putExtra(ShopSearchActivity.SEARCH_TYPE, platformType)
                    intent.putExtra(ShopSearchActivity.SEARCH_KEY, keyword)
                    startActivity(intent)
                    activity.updateFragmentStatu()
                    activity.finish()
                }
            }
        })
        // A request is made only when the arguments hold a "keyword" entry. return@apply exits
        // just this block. Example: getInstance() sets no arguments, so arguments is null, no
        // request is made, and the list stays empty until updateData.
        arguments?.apply {
            val keyword = if (get("keyword") != null) {
                getString("keyword")
            } else {
                return@apply
            }
            mPresenter.getRelateKeywordList(keyword)
        }
    }


    companion object {
        fun getInstance(): RelateKeywordFragment {
            return RelateKeywordFragment()
        }
    }

    // Invoked by the host through ListenerDynamic. Every call issues a new request, and its result
    // replaces the list in success.
    override fun updateData(keywords: String) {
        mPresenter.getRelateKeywordList(keywords)
    }

    // This same instance is handed to the adapter, so success must mutate it rather than reassign
    // it, or the adapter would keep showing the old list.
    private var mList = ArrayList<HotKeywordListX>()
    private var mAdapter: RelateKeywordAdapter = RelateKeywordAdapter(R.layout.item_relate_keywords, mList)
    // The fragment re-registers with the host on every attach.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as PlatformSearchActivity)?.setLinstenrDynamic(this)
    }

    // Clearing comes first, so a null bean.list or an empty list leaves nothing shown. Example: 5
    // old items plus a response with an empty list gives 0 items and the empty view.
    override fun success(bean: HotKeywordListBean) {
        mList.clear();
        bean?.list?.apply {
            if (isNotEmpty()) {
                mList.addAll(this)
                mAdapter.notifyDataSetChanged()
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    // The user can close the dialog with Back or by tapping outside it.
    override fun showLoading() {
        mLoadingDialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    // Errors are ignored, so the list keeps its previous contents.
    override fun showError(msg: String, errorCode: Int) {
    }

    // The presenter is detached before super tears the view down, so late results do not reach a
    // destroyed view.
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }
}
