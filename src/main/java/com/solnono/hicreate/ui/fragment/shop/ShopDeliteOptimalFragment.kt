/*
 * Lists evaluations for a shop and shows how many there are in a header. Clicking the header opens
 * EvelauteActivity for the shop id. The id must come through getInstance. setData fills the list
 * and the count, and it needs the view to exist.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hazz.kotlinmvp.base.BaseFragment
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.model.bean.EvaluateList
import com.solnono.hicreate.ui.activity.shop.EvelauteActivity
import com.solnono.hicreate.ui.adapter.ShopDeliteOptimalAdapter

class ShopDeliteOptimalFragment : BaseFragment() {
    override fun getLayoutId(): Int =R.layout.fragment_shop_eveluate

    override fun lazyLoad() {

    }

    companion object {
        /**
         * The id is set on the new instance before it is attached. Without it, mId stays -1 and
         * the header click does nothing.
         */
        fun getInstance(id:Int) =ShopDeliteOptimalFragment().also {
            it.mId=id
        }
    }

    var mList: ArrayList<EvaluateList> = ArrayList()
    var mAdapter: ShopDeliteOptimalAdapter? = null
    var mId = -1
    override fun initView() {
        var mrv = requireView().findViewById<RecyclerView>(R.id.rv)
        mrv.layoutManager = LinearLayoutManager(context)
        // The adapter holds mList itself, so rows added later show up after notifyDataSetChanged.
        mAdapter = ShopDeliteOptimalAdapter(R.layout.item_evelaute, mList)
        var mrv2 = requireView().findViewById<RecyclerView>(R.id.rv)
        mrv2.adapter = mAdapter
        requireView().findViewById<RelativeLayout>(R.id.rl_eveluate).setOnClickListener {
            // Both the default -1 and 0 count as no shop.
            if (mId!=-1&&mId!=0){
                val intent = Intent(activity, EvelauteActivity::class.java)
                // The id goes in as a String, so 42 becomes "42".
                intent.putExtra("shopid", mId.toString())
                startActivity(intent)
            }

        }
    }


    fun setData(list: List<EvaluateList>, count: Int) {
        // Rows are appended, not replaced, so calling setData twice shows both batches.
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
        var mnum=requireView().findViewById<TextView>(R.id.tv_eveluate)
        // A count of 5 shows "5个评论    ", with the trailing spaces kept.
        mnum.text = "$count"+"个评论    "
    }


}
