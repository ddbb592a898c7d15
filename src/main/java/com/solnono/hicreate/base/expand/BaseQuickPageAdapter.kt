package com.solnono.hicreate.base.expand

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * currentPage starts at 1 and each non-empty load advances it, so it holds the next page to
 * request. Example: resetCurrent() gives 1, resetData(first page) gives 2, addDataAll(second page)
 * gives 3, and an empty addDataAll stays at 3.
 */
abstract class BaseQuickPageAdapter<T, K : BaseViewHolder> : BaseQuickAdapter<T, K> {

    /**
     * The Current page.
     */
    protected var currentPage: Int = 1

    /**
     * Constructor.
     *
     * @param layoutResId The layout resource id of each item.
     */
    constructor(layoutResId: Int) : super(layoutResId) {}

    /**
     * Constructor.
     *
     * @param layoutResId The layout resource id of each item.
     * @param data        the data
     */
    constructor(layoutResId: Int, data: List<T>?) : super(layoutResId, data) {}

    /**
     * Instantiates a new Base quick page adapter.
     *
     * @param data the data
     */
    constructor(data: List<T>?) : super(data) {}

    /**
     * 重新设置数据（清空所有数据）
     *
     * @param data the data
     */
    fun resetData(data: List<T>?) {
        if (data != null && data!!.size > 0) {
            nextPage()
        }
        // Null or empty data still replaces and clears the list, but the page does not advance.
        super.setNewData(data)
    }

    /**
     * 添加页数据
     *
     * @param newData the new data
     */
    fun addDataAll(newData: List<T>?) {
        // A null or empty page is ignored: nothing is appended and the page number is unchanged.
        if (newData != null && newData!!.size > 0) {
            nextPage()
            super.addData(newData!!)
        }

    }

    /**
     * 获取当前的页号
     *
     * @return the int
     */
    val current: Int
        get() = currentPage

    /**
     * 重置属性
     */
    open fun resetCurrent(): Int {
        // resetData does not reset the page, so call this before reloading from the first page.
        currentPage = 1
        return currentPage
    }

    open fun nextPage() {
        currentPage = currentPage + 1
    }
}
