/*
 * Runs a city picker: it fills a list from the server, adds the device's current city, and returns
 * the chosen city to the caller. createInit sets up the list, its LocationAdapter and a SideBar
 * letter index. It then starts a location fix and a departure-list request for the type held in
 * titleId. Each result reaches the adapter on its own: the location fix or its failure goes to
 * resetLocation, and the server list goes to resetData. Picking a city saves it as the default in
 * SPUtils, records it on the server, and finishes the activity with RESULT_OK.
 */
package com.solnono.hicreate.ui.fragment.me

import android.app.Activity
import android.content.Intent
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.mvp.model.HcModel
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.mvp.model.bean.LocationRootBean
import com.solnono.hicreate.ui.activity.CityListActivity
import com.solnono.hicreate.ui.adapter.LocationAdapter
import com.solnono.hicreate.ui.fragment.base.BaseTitleFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.db.SQLiteHelper
import com.solnono.hicreate.utils.util.SPUtils
import com.solnono.hicreate.view.SideBar
import com.solnono.hicreate.view.shape.weiget.HTextView

class LocationFragment:BaseTitleFragment(){
	private var locationAdapter:LocationAdapter? = null
	private val hcModel = HcModel()
	companion object {
		val CITY_INTERNAL = "1"
		val CITY_FOREIGN = "2"
		// A null type leaves titleId at its inherited value. titleId is the type sent by
		// reqDeparture and reqAddHistoryDeparture.
		fun getInstance(type:String?):LocationFragment{
			val fragment = LocationFragment()
			type?.let { fragment.titleId = type
			}
			return fragment
		}
	}
	override fun createInit() {
		val linearLayoutManager = LinearLayoutManager(activity)
		linearLayoutManager.orientation = RecyclerView.VERTICAL
		requireView().findViewById<RecyclerView>(R.id.recycle_view).layoutManager = linearLayoutManager
		locationAdapter = LocationAdapter(activity)
		locationAdapter?.setCheckListener(object  : LocationAdapter.onCheckLocationListener {
		    // The adapter calls this to run the location fix again through startLocation.
		    override fun startMapLocation() {
				startLocation()
			}

		    override fun checkLocation(cityCode: String?, cityName: String?) {
			    Log.d("Tag","选中【$cityName】")
				SPUtils.getInstance().cityCodeDefault = cityCode
				// The name is saved, recorded and returned in the same formatCity form, so later
				// reads of the default match what the caller received.
				SPUtils.getInstance().cityNameDefault = AppUtils.formatCity(cityName)
			    // This request is not awaited, so the activity finishes at once whatever it
			    // returns.
			    reqAddHistoryDeparture(cityCode,AppUtils.formatCity(cityName))
			    val intent = Intent()
			    intent.putExtra("city_code",cityCode)
			    intent.putExtra("city_name",AppUtils.formatCity(cityName))
			    // When the fragment is detached, activity is null and the caller gets no result.
			    activity?.setResult(Activity.RESULT_OK,intent)
			    activity?.finish()
		    }

	    })
		requireView().findViewById<RecyclerView>(R.id.recycle_view).adapter = locationAdapter
		requireView().findViewById<SideBar>(R.id.side_bar).setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
			override fun onTouchingLetterChanged(s: String) {
				// With no adapter the position falls back to 0, the top. A result of -1 means no
				// city matches the letter, and the list stays where it is.
				val position = locationAdapter?.getCityToPosition(s)?:0
				if (position != -1) {
					// An offset of 0 puts the first city for the letter at the top edge of the
					// list.
					linearLayoutManager.scrollToPositionWithOffset(position, 0)
				}
			}
		})
		requireView().findViewById<SideBar>(R.id.side_bar).setTextView(requireView().findViewById<HTextView>(R.id.tv_label))
		// Both requests run at once and can finish in either order; the adapter takes each result
		// separately.
		startLocation()
		reqLocation()
	}

	private fun startLocation() {
		// The caller's city code is read once here and passed with either outcome, so the adapter
		// can compare it with the located city.
		val extras: String? = activity?.intent?.getStringExtra(CityListActivity.CITY_CODE)
		//启动定位
		MyApplication.getMyApplication()?.startLocation(object : MyApplication.MyLocationListener {
			override fun onLocationSuccess(loc: AMapLocation?) {
				//获取当前城市code,表示一定能定位成功,可以更新UI啦
				val code = SQLiteHelper.getInstance(activity).queryLocationCode(loc?.city)
				val locationEntity = LocationRootBean.LocationEntity()
				locationEntity.city_code = code
				locationEntity.city_name = loc?.city

				locationAdapter?.resetLocation(locationEntity, extras)
			}

			override fun onLocationFailed() {
				// A failed fix still reaches the adapter, as a null entity with the same extras.
				locationAdapter?.resetLocation(null, extras)
			}
		})
	}

	private fun reqLocation(){
		// Both the success and error paths dismiss this loading state.
		showLoading()
		addSubscription(
				hcModel.reqDeparture(titleId).subscribe(
						{response->
							dismissLoading()
							// Only a matching result code counts as success; any other case shows
							// response.msg, which is null when the response is null.
							if (response != null && HttpConstant.HTTP_REQUESET_CODE == response.result) {
								onSuccess(response.data)
							} else {
								ToastUtils.getInstance().showToast(response?.msg)
							}
						},
						{throwable ->
							dismissLoading()
							ToastUtils.getInstance().showToast(ExceptionHandle.handleException(throwable))
						}
				)
		)
	}
	private fun reqAddHistoryDeparture(cityCode:String?,cityName:String?){
		// Neither the result nor an error is acted on, so picking a city never depends on this
		// request.
		TourismModel().reqAddHistoryDeparture(cityCode,cityName,titleId).subscribe(
			{
			},
			{
			}
		)
	}
	private fun onSuccess(entity: LocationRootBean?) {
		// A null body leaves the list as it was.
		entity?.let { locationAdapter?.resetData(it) }
	}
	override fun getLayoutId(): Int {
		return R.layout.fragment_location
	}
	
}
