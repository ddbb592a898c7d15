/*
 * Screen for picking a city, with two tabs that swap domestic and foreign LocationFragment lists
 * inside R.id.fl. A search box sends every non-empty text change to tourismModel. The search type
 * comes from whichever tab underline is visible. Tapping a search result stores its code and
 * formatted name as the defaults, returns them to the caller with RESULT_OK, and closes the
 * screen.
 */
package com.solnono.hicreate.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.hazz.kotlinmvp.utils.AppUtils
import com.solnono.hicreate.R
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseRecycleAdapter
import com.solnono.hicreate.mvp.model.TourismModel
import com.solnono.hicreate.ui.adapter.CityLocationAdapter
import com.solnono.hicreate.ui.fragment.me.LocationFragment
import com.solnono.hicreate.utils.ToastUtils
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_city.*

/**
 * desc   : 城市列表 界面
 */
class CityListActivity : BaseNewActivity()  {

    // Serves only the search requests made by reqLocation.
    private val tourismModel: TourismModel = TourismModel()
    // Both fragments are created the first time their tab is chosen and then reused;
    // replaceFragment hides and shows them.
    private var locationLeftFragment: LocationFragment? = null
    private var locationRightFragment: LocationFragment? = null
    private var cityAdapter: CityLocationAdapter? = null

    companion object {
        /**
         * Result extra key for the chosen city code; the name goes under "city_name".
         */
        val CITY_CODE = "city_code"
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_city
    }
    override fun createInit() {

        setIvBack()
        tv_left.setOnClickListener {
            // The visibility of view_left also records which tab is active, and onTextChanged
            // reads it to pick the search type.
            view_left.visibility = View.VISIBLE
            view_right.visibility = View.INVISIBLE
            replaceFragment(LocationFragment.CITY_INTERNAL)
        }
        tv_right.setOnClickListener {
            view_left.visibility = View.INVISIBLE
            view_right.visibility = View.VISIBLE
            replaceFragment(LocationFragment.CITY_FOREIGN)
        }
        // The domestic list is shown when the screen opens.
        replaceFragment(LocationFragment.CITY_INTERNAL)

        recycle_city.layoutManager = LinearLayoutManager(this)
        cityAdapter = CityLocationAdapter(this)
        cityAdapter?.onItemClickListener = object : BaseRecycleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The item may be null, so null code and name values can reach SPUtils and the
                // result extras.
                val item = cityAdapter?.getItem(position)
                // The choice is saved as the default before the screen returns, so it persists
                // even if the caller ignores the result.
                SPUtils.getInstance().setCityCodeDefault(item?.code)
                SPUtils.getInstance().setCityNameDefault(AppUtils.formatCity(item?.name))
                val intent = Intent()
                intent.putExtra(CITY_CODE,item?.code)
                intent.putExtra("city_name", AppUtils.formatCity(item?.name))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        recycle_city.adapter = cityAdapter

        ev_value.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the box hides the results instead of searching. Each non-empty change
                // starts its own request.
                if (ev_value.text.toString().isEmpty()) {
                    recycle_city.visibility = View.GONE
                } else {
                    recycle_city.visibility = View.VISIBLE
                    // With the left tab active the type is "1"; with the right tab active it is
                    // "2".
                    val type = if (view_left.visibility == View.VISIBLE) "1" else "2"
                    reqLocation(type, ev_value.text.toString())
                }
            }
        })
    }

    private fun reqLocation(type: String, key: String) {
        // A result equal to HTTP_REQUESET_CODE replaces the adapter's list; any other result shows
        // the server's msg as a toast.
        addSubscription(tourismModel.reqDepartureSearch(type, key).subscribe(Consumer { base ->
            if (HttpConstant.HTTP_REQUESET_CODE == base?.result) {
                cityAdapter?.resetData(base.data)
            } else {
                ToastUtils.getInstance().showToast(base?.msg)
            }
        }, Consumer {
            //网络请求出错
            ToastUtils.getInstance().showToast(ExceptionHandle.handleException(it))
        }))
    }

    private fun replaceFragment(type: String) {
        // Both fragments are hidden first, so only the one chosen below is visible after the
        // commit.
        val transaction = supportFragmentManager.beginTransaction()
        if (locationLeftFragment != null) transaction.hide(locationLeftFragment!!)
        if (locationRightFragment != null) transaction.hide(locationRightFragment!!)
        if (LocationFragment.CITY_INTERNAL == type) {
            // If the fragment already exists, the show call inside this condition is what reveals
            // it. A new fragment is created, added with its tag and shown only when the field is
            // still null.
            if (locationLeftFragment == null || transaction.show(locationLeftFragment!!) == null) {
                locationLeftFragment = LocationFragment.getInstance(type)
                transaction.add(R.id.fl, locationLeftFragment!!, "fragment_left")
                    .show(locationLeftFragment!!)
            }
        } else {
            if (locationRightFragment == null || transaction.show(locationRightFragment!!) == null) {
                locationRightFragment = LocationFragment.getInstance(type)
                transaction.add(R.id.fl, locationRightFragment!!, "fragment_right")
                    .show(locationRightFragment!!)
            }
        }
        // The commit still goes through after the activity's state has been saved, at the cost of
        // that change possibly being lost on restore.
        transaction.commitAllowingStateLoss()
    }
}
