/*
 * Shows a two-level category picker: a vertical list of top-level categories and a three-column
 * grid of the selected category's subcategories, both filled from one all-categories request.
 * initView wires both adapters and pull-to-refresh, then calls getData, which reloads mList,
 * reselects a category and copies its cate entries into mList2. Tapping a top-level row stores its
 * id in mType and swaps the grid contents. Tapping a grid cell opens HiShopClassFilterActivity
 * with mType and that cell's id and name. mSelectPos carries the tapped row across refreshes, so a
 * reload keeps the same selection.
 */
package com.solnono.hicreate.ui.activity.shop

import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.RetrofitManager
import com.hazz.kotlinmvp.rx.scheduler.SchedulerUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.HIShopClassBean
import com.solnono.hicreate.mvp.model.bean.HIShopClassCate
import com.solnono.hicreate.mvp.model.bean.HIShopClassX
import com.solnono.hicreate.ui.adapter.HiShopClass2Adapter
import com.solnono.hicreate.ui.adapter.HiShopClassAdapter
import com.solnono.hicreate.utils.GetView
import com.solnono.hicreate.utils.logd

import io.reactivex.functions.Consumer

class HiShopClassActivity : BaseActivity(){
    /**
     * The adapters hold these same list instances, so contents are changed in place and followed
     * by notifyDataSetChanged rather than reassigned.
     */
    private var mList = ArrayList<HIShopClassX>()
    private var mList2 = ArrayList<HIShopClassCate>()
    var mAdapter = HiShopClassAdapter(R.layout.item_class_fication1, mList)
    private var mAdapter2 = HiShopClass2Adapter(R.layout.item_class_fication3, mList2)
    var mType = "0"
    /**
     * Stays -1 until the user taps a row, and getData then falls back to the "type" extra.
     */
    private var mSelectPos = -1
    override fun layoutId(): Int {
        return R.layout.activity_hi_shop_class
    }


    override fun initView() {
        // Starts as the launch extra and is replaced by the tapped row's id once the user picks a
        // row.
        mType = getStringInt("type")
        findViewById<TextView>(R.id.tv_title).text = "全部分类"
        mAdapter?.run {
            // Clears every flag before setting the tapped one so exactly one row is highlighted,
            // then refills the grid with that row's cate list.
            setOnItemClickListener { adapter, view, position ->
                mType = mAdapter.getItem(position)!!.id.toString()
                mSelectPos = position
                mList.forEach {
                    it.isSelect = false
                }
                mList[position].isSelect = true
                mList2.clear()
                mList2.addAll(mList[position].cate)
                mAdapter?.notifyDataSetChanged()
                mAdapter2?.notifyDataSetChanged()
            }
        }
        findViewById<RecyclerView>(R.id.rv1).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv1).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv2).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv2).adapter = mAdapter2


        // Shown by the grid adapter while mList2 is empty, for example when no row is selected.
        mAdapter2?.emptyView = GetView.getView(this, "暂无内容~")


        mAdapter2?.run {
            setOnItemClickListener { adapter, view, position ->
                logd("分类4 = " + mType)

                if (mType=="3" || mType=="4"){
                    // The cate id and the keyword both come from the tapped grid item, and mType
                    // is whichever top-level id was last chosen.
                    startActivity(Intent(this@HiShopClassActivity, HiShopClassFilterActivity::class.java)
                        .putExtra("type",mType)
                        .putExtra("cate",mAdapter2!!.getItem(position)!!.id.toString())
                        .putExtra("keyword",if (mAdapter2!!.getItem(position)!=null) mAdapter2!!.getItem(position)!!.name else null))
                }else{
                    startActivity(Intent(this@HiShopClassActivity, HiShopClassFilterActivity::class.java)
                        .putExtra("type",mType)
                        .putExtra("cate",mAdapter2!!.getItem(position)!!.id.toString())
                        .putExtra("keyword",if (mAdapter2!!.getItem(position)!=null) mAdapter2!!.getItem(position)!!.name else null))
                }


            }
        }

        getData()

        findViewById<SmartRefreshLayout>(R.id.refrelayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Ends the pull animation after 1500 ms, however long the request takes to return.
                findViewById<SmartRefreshLayout>(R.id.refrelayout).finishRefresh(1500)
                getData()

            }
        })
    }

    private fun getData() {
        // Dismissed in both the success consumer and the error consumer.
        mLoadingDialog?.show()
        RetrofitManager.service
            .all_cate()
            .compose(SchedulerUtils.ioToMain())
            .subscribe(object : Consumer<Base<HIShopClassBean>> {
                override fun accept(t: Base<HIShopClassBean>?) {

                    mLoadingDialog?.dismiss()
                    // Both lists are cleared before refilling so a refresh replaces the data
                    // instead of appending to it.
                    mList.clear()
                    mList2.clear()
                    if (t != null) {
                        if (t.result == 1) {
                            mList.addAll(t.data.list)


                            // preselect the tapped category, or else the one given by the "type" extra (1-based)
                            val pos = if (mSelectPos >= 0) mSelectPos else getStringInt("type").toInt()-1
                            // For example, with "type" = "2" and no tap yet, pos is 1, and it is
                            // applied only if at least two categories arrived; otherwise nothing
                            // is preselected and the grid stays empty.
                            if (pos >= 0 && mList.size > pos){
                                mList[pos].isSelect = true
                                mList2.addAll(mList[pos].cate)
                            }



                            mAdapter?.notifyDataSetChanged()
                            mAdapter2?.notifyDataSetChanged()
                        } else {
                            showToast(t.msg)
                        }

                    } else {
                        showToast(t?.msg ?: "")
                    }
                }

            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    mLoadingDialog?.dismiss()
                    // Falls back to the fixed message when the throwable carries no message.
                    showToast(t?.message ?: "网络异常")
                }

            })
    }

    override fun initData() {
        
    }

    override fun start() {
        
    }
}
