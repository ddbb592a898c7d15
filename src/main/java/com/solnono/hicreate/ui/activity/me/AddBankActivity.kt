/*
 * Collects the details for binding a bank card, checks them in a fixed order and hands them to
 * AddBankPresenter, which calls back success(Any) to set result 1 and close the screen. The bank
 * comes from SelectBankActivity through onActivityResult. The branch region comes from a popup of
 * three DatePickerView wheels (province, city, area). The wheels are filled from beans, which
 * setLocalAddress loads from an asset file on an IO thread when initView runs. The wheel listeners
 * keep the index fields (mFirst1, mTwo, mThread1) and the name fields (mProven, mcity, mArea) in
 * step, and later lookups depend on them.
 */
package com.solnono.hicreate.ui.activity.me

import android.content.Intent
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.hazz.kotlinmvp.base.BaseActivity
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.MyApplication
import com.solnono.hicreate.R
import com.solnono.hicreate.mvp.contract.AddBankContract
import com.solnono.hicreate.mvp.model.bean.CityBean
import com.solnono.hicreate.mvp.model.bean.SelectbankBean
import com.solnono.hicreate.mvp.model.bean.SelectbankX
import com.solnono.hicreate.mvp.presenter.AddBankPresenter
import com.solnono.hicreate.utils.util.RegexUtils
import com.solnono.hicreate.view.PopWindowMananger
import com.solnono.hicreate.view.wegith.DatePickerView
import com.solnono.hicreate.view.wegith.DatePickerView.onSelectListener

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_add_bank.*

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference

class AddBankActivity : BaseActivity(), AddBankContract.View, View.OnClickListener {
    override fun success(bean: SelectbankBean) {
    }

    override fun success(bean: Any) {
        setResult(1)
        finish()
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun showError(msg: String, errorCode: Int) {


    }

    override fun start() {
    }

    override fun layoutId() = R.layout.activity_add_bank


    private val mPresenter by lazy {
        AddBankPresenter()
    }

    override fun initView() {
        mPresenter.attachView(this)
        mPresenter.bang_yin(getToken())
        tv_title.text = "绑定银行卡"
        btn.text = "绑定银行卡"
        rl_type.setOnClickListener(this)
        btn.setOnClickListener(this)
        rl_area.setOnClickListener(this)
        // Starts the asynchronous load, so beans stays empty until the IO read and parse finish.
        setLocalAddress()
    }

    override fun initData() {
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn -> {
                // The first failing check shows its toast and returns, so the user sees at most
                // one message per tap and nothing is submitted.
                if (isNull(ed_kaihuren)) {
                    showToast("请输入开户人")
                    return
                }
                if (isNull(ed_mobile)) {
                    showToast("请输入手机号")
                    return
                }
                if (!RegexUtils.isMobileSimple(getString(ed_mobile))) {
                    showToast("请输入正确的手机号")
                    return
                }
                // A value of -1 means no bank has come back from SelectBankActivity yet.
                if (mBankId==-1){
                    showToast("请选择银行卡")
                    return
                }

                if (isNull(ed_bank_number)) {
                    showToast("请输入银行卡号")
                    return
                }
                if (isNull(tv_address)) {
                    showToast("请选择分行所属省市")
                    return
                }
                if (isNull(ed_Id_number)) {
                    showToast("请输入开户网点名称")
                    return
                }

                // Arguments go in this order: token, bank id, holder name, mobile, card number,
                // the displayed region text and the ed_Id_number text.
                mPresenter.bang_yin(getToken(),mBankId,getString(ed_kaihuren),getString(ed_mobile),getString(ed_bank_number),getString(tv_address),getString(ed_Id_number))
            }
            R.id.rl_type -> {
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(Intent(this,SelectBankActivity::class.java),1)

            }
            R.id.rl_area -> showAddress()
        }
    }


    private var mBankId :Int =-1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result of 1 for request 1 is read. The extra "bean" is cast to SelectbankX, and
        // its id replaces the -1 sentinel.
        if (requestCode==1&&resultCode==1){
            val bean = data?.getSerializableExtra("bean") as SelectbankX
            tv_bank.text = bean.name
            mBankId = bean.id
        }
    }



    fun setLocalAddress() {
        //在 IO 线程读取省市区数据
        addSubscription(Observable.create(ObservableOnSubscribe<ArrayList<CityBean>> {
            it.onNext(getCity())
            it.onComplete()
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        //onNext:
                        Consumer<ArrayList<CityBean>> {
                            // Runs on the main thread, replacing the list that showAddress reads.
                            beans = it!!
                        }, Consumer<Throwable> { t ->
                    //onError:
                    val errorMsg = ExceptionHandle.handleException(t)
                    // Errors whose code is UNKNOWN_ERROR are dropped without calling showError.
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR) {
                        showError(errorMsg, ExceptionHandle.errorCode)
                    }
                }))
    }

    /**
     * Reads the whole asset into one string and parses it with Gson as an array of CityBean. Each
     * entry has a name n and children c: provinces hold cities, and cities hold areas. On an
     * IOException the trace is printed and parsing goes on with whatever text was read.
     */
    private fun getCity(): ArrayList<CityBean> {
        val builder = StringBuilder()
        try {
            //获取一个输入流

            val open = MyApplication.context.assets.open("jd_province_city_area_id.txt")

            //将字节输入流转为字符输入流
            val isw = InputStreamReader(open)

            //添加缓冲区
            val br = BufferedReader(isw)
            var s: String?
            while ((br.readLine().also { s = it }) != null) {
                // readLine strips line breaks, so lines are joined with no separator.
                builder.append(s)
            }
            br.close()
            isw.close()
            open.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        val s = builder.toString()
        Log.d("json", s)
        val result = Gson().fromJson<Array<CityBean>>(s, Array<CityBean>::class.java)

        // Copies the Gson array into an ArrayList to match the return type.
        val ss: ArrayList<CityBean> = ArrayList()
        for (r: CityBean  in result) {
            ss.add(r)
        }


        return ss
    }


    var mActivity = WeakReference(this)
    internal var provience: MutableList<String> = ArrayList()
    internal var city: MutableList<String> = ArrayList()
    internal var area: MutableList<String> = ArrayList()
    private var beans: ArrayList<CityBean> = ArrayList()
    private fun showAddress() {
        if (beans == null) {
            return
        }

        // With no address shown yet, the default names are used. Otherwise the names from the last
        // confirmed or scrolled selection are looked up again.
        if (isNull(tv_address)) {
            //未选择地址时默认选中广东 广州市 天河区
            mFirst1 = getPosition("广东")
            mTwo = getPosition2("广州市")
            mThread1 = getPosition3("天河区")
            mProven = "广东"
            mcity = "广州市"
            mArea = "天河区"
        } else {
            mFirst1 = getPosition(mProven!!)
            mTwo = getPosition2(mcity!!)
            mThread1 = getPosition3(mArea!!)
        }

        // Before the asset load ends, beans is empty. getPosition then returns 0 and getPosition2
        // returns -1, so the popup does not open.
        if (mFirst1 == -1 || mTwo == -1) {
            return
        }

        provience.clear()
        city.clear()
        area.clear()

        // Rebuilds all three lists on each call: every province, the cities of province mFirst1,
        // and the areas of city mTwo in that province.
        for (i in 0 until beans.size) {
            provience.add(beans.get(i).n)
        }

        for (i in 0 until beans.get(mFirst1).c.size) {
            city.add(beans.get(mFirst1).c.get(i).n)
        }

        for (i in 0 until beans.get(mFirst1).c.get(mTwo).c.size) {
            area.add(beans.get(mFirst1).c.get(mTwo).c[i].n)
        }

        // The activity is passed through the WeakReference held in mActivity.
        val mananger = PopWindowMananger.getInstance().setContext(mActivity.get())
                .setLayou(R.layout.pop_select_birthday)
                .Builder()

        val p1 = mananger.getView(R.id.p1) as DatePickerView
        val p2 = mananger.getView(R.id.p2) as DatePickerView
        val p3 = mananger.getView(R.id.p3) as DatePickerView

        p1.setData(provience)
        p2.setData(city)
        p3.setData(area)

        p1.setSelected(mFirst1)
        p2.setSelected(mTwo)
        p3.setSelected(mThread1)

        // A new province resets both lower wheels to index 0, and the area list is taken from that
        // province's first city.
        p1.setOnSelectListener(onSelectListener {
            city.clear()
            area.clear()
            mFirst1 = getPosition(it)

            for (i in 0 until beans.get(mFirst1).c.size) {
                city.add(beans.get(mFirst1).c.get(i).n)
            }

            for (j in 0 until beans.get(mFirst1).c.get(0).c.size) {
                area.add(beans.get(mFirst1).c[0].c[j].n)
            }

            p2.setData(city)
            p2.setSelected(0)
            p3.setSelected(0)
            mProven = it
            // The city and area names are read back from the wheels after the reset, so the stored
            // names match index 0.
            mcity = p2.selet
            mArea = p3.selet
        })

        p2.setOnSelectListener(onSelectListener {
            area.clear()
            // getPosition2 searches the province in mFirst1, so this depends on the province
            // listener having already updated it.
            mTwo = getPosition2(it)
            for (i in 0 until beans.get(mFirst1).c[mTwo].c.size) {
                area.add(beans.get(mFirst1).c.get(mTwo).c[i].n)
            }

            p3.setData(area)
            p3.setSelected(0)
            mcity = it
            mArea = p3.selet
        })

        p3.setOnSelectListener(onSelectListener {
            mArea = it
        })

        mananger.setOnClickListerId(R.id.ok, R.id.p1, R.id.p2, R.id.p3)
                .setPopOnClickLister(PopWindowMananger.PopOnClickLister { v, p ->
                    when (v.id) {
                        R.id.ok -> {
                            // Shows the names separated by two spaces. The names stay in mProven,
                            // mcity and mArea so the next popup reopens on them.
                            tv_address.text = "$mProven  $mcity  $mArea"
                            p.dismiss()
                        }
                    }
                })
    }

    private var mFirst1: Int = 0
    private var mTwo: Int = 0
    private var mThread1: Int = 0
    private var mProven: String? = null
    private var mcity: String? = null
    private var mArea: String? = null

    /**
     * Linear search by name that returns 0 on no match. For example, a name that is absent gives
     * the first province, and an empty beans also gives 0.
     */
    private fun getPosition(mProvenceName: String): Int {
        for (i in 0 until beans.size)
            if (beans.get(i).n == mProvenceName)
                return i
        return 0
    }
    /**
     * Returns -1 only when beans is empty. Otherwise it returns the matching city index in
     * province mFirst1, or 0 when no city matches.
     */
    private fun getPosition2(mProvenceName: String):Int {
        if (beans.size == 0)
            return -1
        for (i in 0 until beans.get(mFirst1).c.size)
            if (beans.get(mFirst1).c.get(i).n == mProvenceName)
                return i
        return 0
    }

    /**
     * Depends on mFirst1 and mTwo being set first. It returns the area index in that city, with 0
     * as the fallback.
     */
    private fun getPosition3(mCityName: String): Int {
        if (beans.size == 0)
            return -1
        for (k in 0 until beans.get(mFirst1).c.get(mTwo).c.size)
            if (beans.get(mFirst1).c.get(mTwo).c.get(k).n == mCityName)
                return k
        return 0
    }
}
