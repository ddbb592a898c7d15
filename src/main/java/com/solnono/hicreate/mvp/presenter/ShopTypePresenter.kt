/*
 * Runs requests for the attached view through ShopTypeModle. Two tbk_goods overloads forward their
 * parameters to the model, one of them adding a price range, and hand non-null data to success.
 * sales_count, tb_bind_qu and get_pdd_url each make one request. Every method checks the view is
 * attached, subscribes, and registers the disposable with addSubscription. All failures take the
 * same path: dismiss loading, turn the throwable into a message with ExceptionHandle, and call
 * showError unless the code is UNKNOWN_ERROR.
 */
package com.solnono.hicreate.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.net.Base
import com.hazz.kotlinmvp.net.exception.ErrorStatus
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.mvp.contract.ShopTypeContract
import com.solnono.hicreate.mvp.model.ShopTypeModle
import com.solnono.hicreate.mvp.model.bean.RegisterBean
import com.solnono.hicreate.mvp.model.bean.SanFangListBean
import io.reactivex.functions.Consumer

class ShopTypePresenter : BasePresenter<ShopTypeContract.View>() ,ShopTypeContract.Presenter{
    private val modle: ShopTypeModle by lazy {
        ShopTypeModle()
    }

    /**
     * The price range parameters come last in this signature but are passed first to
     * modle.tbk_goods, so the argument order differs between the two.
     */
    override fun tbk_goods(token: String, type: String, p: Int, pagesize: Int, sort: String, is_coupon: Int, contetn: String, cate1: String, index: String, isShowLoadingDialog: Boolean,price_range_start:String ,price_range_end:String) {
        checkViewAttached()
        // When isShowLoadingDialog is false no loading is shown, but dismissLoading is still
        // called on both success and failure.
        if (isShowLoadingDialog) {
            mRootView?.showLoading()
        }
        val disposable = modle.tbk_goods(price_range_start,price_range_end ,token, type, p, pagesize, sort, is_coupon, contetn, cate1, index)
            .subscribe(Consumer<Base<SanFangListBean>?> { it ->
                mRootView?.run {
                    dismissLoading()
                    // A null response or null data means success is never called; the view only
                    // gets dismissLoading.
                    if (it != null) {
                        if(it.data!=null)
                        success(it!!.data)
                    }
                }
            }, Consumer<Throwable> {
                mRootView?.run {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            })

        addSubscription(disposable)
    }


    /**
     * Same flow as the overload above, without the price range; here the model receives the
     * arguments in this signature's own order.
     */
    override fun tbk_goods(token: String, type: String, p: Int, pagesize: Int, sort: String, is_coupon: Int, contetn: String, cate1: String, index: String, isShowLoadingDialog: Boolean) {
        checkViewAttached()
        if (isShowLoadingDialog) {
            mRootView?.showLoading()
        }
        val disposable = modle.tbk_goods(token, type, p, pagesize, sort, is_coupon, contetn, cate1, index)
            .subscribe(Consumer<Base<SanFangListBean>?> { it ->
                mRootView?.run {
                    dismissLoading()
                    if (it != null) {
                        if(it.data!=null)
                            success(it!!.data)
                    }
                }
            }, Consumer<Throwable> {
                mRootView?.run {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            })

        addSubscription(disposable)
    }

    /**
     * Loading is always shown here, with no flag to suppress it.
     */
    fun sales_count(id:String){

        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.sales_count(id)
            .subscribe(Consumer<Base<Any>?> { it ->
                mRootView?.run {
                    dismissLoading()

                }
            }, Consumer<Throwable> {
                mRootView?.run {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            })

        addSubscription(disposable)

    }

    fun tb_bind_qu(token :String ,access_token:String){
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.tb_bind_qu(token,access_token)
            .subscribe(Consumer<Base<Any>?> { it ->
                mRootView?.run {
                  dismissLoading()
                  // bindtoken is called only when result equals 1; any other result, or a null
                  // response, ends silently once loading is dismissed.
                  if(it!=null)
                      if(it!!.result==1){
                          bindtoken()

                      }

                }
            }, Consumer<Throwable> {
                mRootView?.run {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            })

        addSubscription(disposable)
    }


    fun get_pdd_url(token: String, id: String, type: String, url: String) {

        checkViewAttached()
        mRootView?.showLoading()
        val disposable = modle.get_pdd_url(token, id, type, url)
            .subscribe(Consumer<Base<RegisterBean>?> { it ->
                mRootView?.run {
                    // Only result 1 reaches getUrl, and unlike the other methods the URL is
                    // delivered before loading is dismissed.
                    if (it != null)
                        if (it.result == 1)
                            getUrl(it.data.url)
                    dismissLoading()
                }
            }, Consumer<Throwable> {
                mRootView?.run {
                    dismissLoading()
                    val errorMsg = ExceptionHandle.handleException(it)
                    if (ExceptionHandle.errorCode != ErrorStatus.UNKNOWN_ERROR)
                        showError(errorMsg, ExceptionHandle.errorCode)
                }
            })

        addSubscription(disposable)

    }




}
