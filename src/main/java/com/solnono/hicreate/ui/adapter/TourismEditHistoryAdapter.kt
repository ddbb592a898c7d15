/*
 * Lists saved travelers, each with a delete icon, and compares entries by id. addDataEntity skips
 * an entity whose id is already present, and delDataEntity removes one matching entry. A tap on
 * the delete icon is only passed to the listener set through setOnDelClickListener. jsonTravelerId
 * turns the current entries into one comma-separated id string.
 */
package com.solnono.hicreate.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.bean.TravelerListRootEntity

class TourismEditHistoryAdapter(context: Context) : BaseRecycleAdapter<TravelerListRootEntity.TravelerListEntity, BaseViewHolder>(context) {

    /**
     * Stays null until setOnDelClickListener is called, so delete taps do nothing before then.
     */
    private var onDelListener: OnDelClickListener? = null

    override fun onCreateVH(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_edit_history, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun onBindVH(holder: BaseViewHolder?, position: Int) {
        val entity = getItem(position)
        val textView = holder?.getView(R.id.item_name) as TextView?
        textView?.text = entity?.traveler
        val textIdentifal = holder?.getView(R.id.tv_identifal) as TextView?
        textIdentifal?.text = "身份证 ${entity?.id_card}"
        val ivDel = holder?.getView(R.id.iv_del) as ImageView?
        ivDel?.setOnClickListener {
            onDelListener?.onDel(entity!!)
        }
    }

    /**
     * Adds the entity only if no stored entry with a non-null id has the same id. A null entity
     * compares with a null id, matches nothing, and is passed on to addEntityData.
     */
    fun addDataEntity(entity: TravelerListRootEntity.TravelerListEntity?) {
        var flag = false
        if (count - 1 >= 0) {
            for (i in 0..(count - 1)) {
                val item = getItem(i)
                val equals = if (item != null && item.id != null) {
                    item.id == entity?.id
                } else {
                    false
                }
                if (equals) {
                    flag = equals
                    break
                }
            }
        }

        if (!flag)
            addEntityData(entity)
    }

    /**
     * Removes only the first entry whose non-null id equals the entity's id, through
     * removeNotifyData. Later duplicates and entries with a null id stay.
     */
    fun delDataEntity(entity: TravelerListRootEntity.TravelerListEntity?) {
        if (count - 1 >= 0) {
            for (i in 0..(count - 1)) {
                val item = getItem(i)
                val equals = if (item != null && item.id != null) {
                    item.id == entity?.id
                } else {
                    false
                }
                if (equals) {
                    removeNotifyData(item)
                    break
                }
            }
        }
    }

    /**
     * Joins every entry's id with commas. For example, ids 3 and 7 build 3,7, and cutting the last
     * character gives 3,7. It returns an empty string when there are no entries, and a null id is
     * written as null.
     */
    fun jsonTravelerId(): String {
        if (count == 0) {
            return ""
        }

        val buffer = StringBuffer()

        if (count - 1 >= 0) {
            for (i in 0..(count - 1)) {
                val item = getItem(i)

                buffer.append(item?.id)
                buffer.append(",")
            }
        }

        return buffer.substring(0, buffer.length - 1)
    }

    interface OnDelClickListener {
        fun onDel(entity: TravelerListRootEntity.TravelerListEntity)
    }

    fun setOnDelClickListener(delClickListener: OnDelClickListener) {
        this.onDelListener = delClickListener
    }
}
