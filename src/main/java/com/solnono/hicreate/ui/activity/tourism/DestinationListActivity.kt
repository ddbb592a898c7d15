/*
 * Shows a two-pane travel destination picker. The left list holds top-level destination groups,
 * and the right list shows the children of the selected group. createInit wires both adapters and
 * their click listeners, then calls reqTravelDestination, which fills the left adapter and
 * preloads the first group's children into the main adapter. Choosing a child sets an OK result
 * carrying that entity and opens the tourism search screen for it, using the default city stored
 * in SPUtils.
 */
package com.solnono.hicreate.ui.activity.tourism

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.common.Constant
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.DestinationRootBean
import com.solnono.hicreate.ui.activity.shop.PlatformSearchActivity
import com.solnono.hicreate.ui.adapter.DestinationLeftAdapter
import com.solnono.hicreate.ui.adapter.DestinationMainAdapter
import com.solnono.hicreate.utils.DensityUtil
import com.solnono.hicreate.utils.SpacesItemDecoration
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_destination_list.*

class DestinationListActivity : BaseNewActivity() {

    // The left adapter holds the group list and the selected position. The main adapter is
    // refilled from the selected group's child list.
    private var leftAdapter: DestinationLeftAdapter? = null
    private var mainAdapter: DestinationMainAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_destination_list
    }

    override fun createInit() {
        leftAdapter = DestinationLeftAdapter(this)
        leftAdapter?.setOnItemClickListener(object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Marks the tapped group as selected, then replaces the main list with that
                // group's children. The value passed is null when the item or its child field is
                // null.
                leftAdapter?.resetPos(position)
                mainAdapter?.resetData(leftAdapter?.getItem(position)?.child)
            }
        })

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_left.layoutManager = linearLayoutManager
        recycler_left.adapter = leftAdapter

        // A spacing of 5 dp, converted to pixels for the screen density, used between items of the
        // main list.
        val spacePadding = DensityUtil.dip2px(this, 5)

        mainAdapter = DestinationMainAdapter(this)
        mainAdapter?.setOnCheckItemListener(object : DestinationMainAdapter.OnCheckItemListener{
            override fun onCheck(entity: DestinationRootBean) {
                val intent = Intent()
                intent.putExtra("entity",entity)
                // The chosen entity is stored as the OK result under the key "entity", and the
                // search screen is then opened with its name and type.
                setResult(Activity.RESULT_OK,intent)
                //跳转到搜索界面
                val cityCodeDefault = SPUtils.getInstance().getCityCodeDefault()
                val cityNameDefault = SPUtils.getInstance().getCityNameDefault()
                val searchInstance = Intent(this@DestinationListActivity, TourismSearchActivity::class.java)
                searchInstance.putExtra(TourismSearchActivity.TOURISM_SEARCH_KEY, entity.name)
                searchInstance.putExtra(TourismSearchActivity.TOURISM_AIM_TYPE, entity.type)
                searchInstance.putExtra(TourismSearchActivity.TOURISM_CITY_CODE, cityCodeDefault)
                searchInstance.putExtra(TourismSearchActivity.TOURISM_CITY_NAME, cityNameDefault)
                startActivity(searchInstance)
            }
        })
        recycler_main.addItemDecoration(SpacesItemDecoration(spacePadding))
        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = LinearLayoutManager.VERTICAL
        recycler_main.layoutManager = linearLayoutManager2
        recycler_main.adapter = mainAdapter

        tv_search.setOnClickListener {
            val cityCodeDefault = SPUtils.getInstance().getCityCodeDefault()
            val cityNameDefault = SPUtils.getInstance().getCityNameDefault()
            // Opens the platform-wide search rather than the tourism search screen, passing the
            // stored default city and the tourism type flag.
            var intent = Intent(this, PlatformSearchActivity::class.java)
            intent.putExtra(TourismSearchActivity.TOURISM_CITY_CODE, cityCodeDefault)
            intent.putExtra(TourismSearchActivity.TOURISM_CITY_NAME, cityNameDefault)
            intent.putExtra("type",Constant.HC_TOURISM)
            startActivity(intent)
        }

        tv_cancel.setOnClickListener {
            finish()
        }

        reqTravelDestination()

    }

    /**
     * 旅游目的地
     */
    private fun reqTravelDestination() {
        showLoading()
        addSubscription(TourismModel().reqTravelDestination()
                .subscribe(Consumer {
                    dismissLoading()
                    // Only a non-null response whose result code equals HTTP_REQUESET_CODE is
                    // shown. Any other response goes to onError with its message, which is null if
                    // the response itself is null.
                    if (it != null && HttpConstant.HTTP_REQUESET_CODE == it.result) {
                        leftAdapter?.resetData(it.data)
                        // The !! relies on leftAdapter having been created at the start of
                        // createInit. When the list is empty, the main list is left unfilled.
                        if(leftAdapter?.count!! > 0){
                            mainAdapter?.resetData(leftAdapter?.getItem(0)?.child)
                        }
                    } else {
                        onError(it?.msg)
                    }
                }, Consumer<Throwable> {
                    onError(ExceptionHandle.handleException(it))
                })
        )
    }

    // Both failure paths share this method, so the loading indicator is hidden before the message
    // toast is shown.
    private fun onError(msg: String?) {
        dismissLoading()
        ToastUtils.getInstance().showToast(msg)
    }
}
