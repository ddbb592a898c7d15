/*
 * Shows a list of travelers, each with name, sex and ID card, and can also work as a multi-select
 * list. Call resetSelectMap first with the travelers that should start selected; resetData and
 * addAllData then mark each incoming entity whose id is in that map as checked before passing the
 * list to the base adapter. The checkable flag set by resetDrawable picks the view type, and
 * onBindVH reads that type to decide whether a check icon is drawn. checkItem flips one row, and
 * checkSuccess gathers every checked entity.
 */
package com.solnono.hicreate.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecyclePagerAdapter
import com.solnono.hicreate.mvp.model.bean.TravelerListRootEntity.TravelerListEntity
import com.solnono.hicreate.ui.activity.tourism.TravelerEditActivity
import com.solnono.hicreate.ui.activity.tourism.TravelerListActivity

class TravelerListAdapter(context: Context?) :
    BaseRecyclePagerAdapter<TravelerListEntity, BaseViewHolder>(context) {

    /**
     * Read only by getItemViewType; resetDrawable stores it without notifying, so bound rows show
     * the new mode only after they are rebound.
     */
    private var checkable: Boolean = false
    private var drawable: Drawable? = null
    private var drawableNone: Drawable? = null

    init {
        // setCompoundDrawables draws with the drawable's own bounds, so each icon gets its
        // intrinsic size here; without bounds it would have no size on screen.
        drawable = context?.resources?.getDrawable(R.mipmap.check_status)
        drawable?.setBounds(0, 0, drawable?.intrinsicWidth ?: 0, drawable?.intrinsicHeight ?: 0)
        drawableNone = context?.resources?.getDrawable(R.mipmap.check_status_none)
        drawableNone?.setBounds(0, 0, drawableNone?.intrinsicWidth ?: 0, drawableNone?.intrinsicHeight ?: 0)
    }

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_travel_list, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * Preselected travelers keyed by id; a null id is a valid key, and a repeated id keeps the
     * last entity given.
     */
    private val map = HashMap<String?, TravelerListEntity?>()

    /**
     * Clears the old selection first, so a null or empty list leaves nothing preselected.
     */
    fun resetSelectMap(list: List<TravelerListEntity?>?) {
        map.clear()
        if (list == null || list.size == 0) return
        for (i in list.indices) {
            val travelerListEntity = list[i]
            map[travelerListEntity?.id] = travelerListEntity
        }
    }

    /**
     * Only ever sets check to true: null entities are skipped, and entities whose id is not in the
     * map keep the check value they arrived with.
     */
    override fun resetData(list: List<TravelerListEntity?>?) {

        if (list != null && list.isNotEmpty()) {
            for (i in list.indices) {
                val travelerListEntity = list[i]
                if (!map.isEmpty()) {
                    val id = travelerListEntity?.id
                    if (map.containsKey(id)) {
                        if (travelerListEntity != null) {
                            travelerListEntity!!.check = true
                        }
                    }
                }
            }
        }

        super.resetData(list)
    }


    /**
     * Same marking as resetData, applied to a page appended to the current data.
     */
    override fun addAllData(list: List<TravelerListEntity?>?) {
        if (list != null && list.isNotEmpty()) {
            for (i in list.indices) {
                val travelerListEntity = list[i]
                if (!map.isEmpty()) {
                    if (map.containsKey(travelerListEntity?.id)) {
                        if (travelerListEntity != null) {
                            travelerListEntity!!.check = true
                        }
                    }
                }
            }
        }
        super.addAllData(list)
    }

    fun resetDrawable(flag: Boolean) {
        checkable = flag
    }

    /**
     * An EMPTY_TYPE from the base adapter is passed through unchanged. Otherwise 0 means checkable
     * rows and 1 means plain rows, and onBindVH uses this to decide on the icon.
     */
    override fun getItemViewType(position: Int): Int {
        if (BaseRecyclePagerAdapter.EMPTY_TYPE == super.getItemViewType(position)) {
            return BaseRecyclePagerAdapter.EMPTY_TYPE
        }
        return if (checkable) 0 else 1
    }

    /**
     * Flips the flag on the entity itself and redraws that row; the preselect map is left
     * unchanged, so checkSuccess relies on these flags alone.
     */
    fun checkItem(pos: Int) {
        val travelerListEntity = getItem(pos)
        travelerListEntity.check = !travelerListEntity.check
        notifyItemChanged(pos)
    }

    /**
     * Walks every position from 0 to count - 1; for three items checked true, false, true it
     * returns the items at 0 and 2, in list order.
     */
    fun checkSuccess(): ArrayList<TravelerListEntity> {
        val arrayList = ArrayList<TravelerListEntity>()
        for (i in 0..count - 1) {
            val travelerListEntity = getItem(i)
            if (travelerListEntity.check){
                arrayList.add(travelerListEntity)
            }
        }
        return arrayList
    }

    @SuppressLint("SetTextI18n")
    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val travelerListEntity = getItem(position)
        val tvName = holder?.getView<TextView>(R.id.tv_name)
        // Sex "1" shows 男; any other value, null included, shows 女.
        tvName?.text =
            if ("1" == travelerListEntity.sex) "${travelerListEntity.traveler}  男" else "${travelerListEntity.traveler}  女"
        // Plain rows clear the icon explicitly, because a recycled view may still hold one from a
        // checkable bind.
        if (getItemViewType(position) == 1) {
            tvName?.setCompoundDrawables(null, null, null, null)
        } else {
            tvName?.setCompoundDrawables(
                if (travelerListEntity.check) drawable else drawableNone,
                null,
                null,
                null
            )
        }
        holder?.getView<TextView>(R.id.tv_id_card)?.text =
            "身份证  ${travelerListEntity.id_card}"
        // The click reads the entity again at click time, and the context cast needs this adapter
        // to be hosted by TravelerListActivity, which receives the edit result under request code
        // 100.
        holder?.getView<ImageView>(R.id.iv_edit)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val travelerListEntity = getItem(position)
                    val intent = Intent(context, TravelerEditActivity::class.java)
                    intent.putExtra(TravelerEditActivity.TRAVELER_ENTITY, travelerListEntity)
                    (context as TravelerListActivity).startActivityForResult(intent, 100)
                }
            })
    }
}
