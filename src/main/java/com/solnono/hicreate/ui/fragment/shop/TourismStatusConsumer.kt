/*
 * Shows the fragment's layout_tourism_visible view when a successful response has status 0 and
 * hides it for any other status. A null or failed response leaves the view unchanged.
 */
package com.solnono.hicreate.ui.fragment.shop

import android.view.View
import com.hazz.kotlinmvp.net.Base
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.model.bean.CommonBean
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_home_tourism.*

internal class TourismStatusConsumer(private val fragment: HomeTourismFragment) : Consumer<Base<CommonBean>> {

    override fun accept(base: Base<CommonBean>?) {
        if (base == null || HttpConstant.HTTP_REQUESET_CODE != base.result) {
            return
        }
        fragment.layout_tourism_visible.visibility = if (base.data?.status!! == 0) View.VISIBLE else View.GONE
    }
}
