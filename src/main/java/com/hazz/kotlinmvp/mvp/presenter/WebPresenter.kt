/*
 * Fetches article, treaty, news, privacy and message content through WebModle and passes each
 * result to the attached view. Each request shows loading, subscribes to the model's stream,
 * dismisses loading on either outcome, then calls a view callback when result matches the success
 * code, or showError with msg and result otherwise. Stream errors become a message and code
 * through ExceptionHandle. Each Disposable is handed to addSubscription. All view calls go through
 * mRootView?.run, so nothing is shown if the view is gone.
 */
package com.hazz.kotlinmvp.mvp.presenter

import com.hazz.kotlinmvp.base.BasePresenter
import com.hazz.kotlinmvp.mvp.contract.WebContract
import com.hazz.kotlinmvp.mvp.model.WebModle
import com.hazz.kotlinmvp.net.exception.ExceptionHandle
import com.solnono.hicreate.api.HttpConstant
import com.solnono.hicreate.utils.util.SPUtils
import io.reactivex.functions.Consumer

class WebPresenter :BasePresenter<WebContract.View>(), WebContract.Presenter {

    /**
     * Built on the first request and then reused by every method of this presenter.
     */
    private val modle by lazy { WebModle() }

    override fun article_dateils(id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable1 = modle.article_dateils(id).subscribe(Consumer {
            mRootView?.run {
                dismissLoading()
                 // Only result 1 counts as success; for example, result 0 sends msg and 0 to
                 // showError instead of dateilssuccess.
                 if (null != it && 1 == it.result) dateilssuccess(it.data) else showError(it!!.msg, it.result)
            }
        }, Consumer {
            mRootView?.run {
                dismissLoading()
                // Failures of the stream itself land here, not in the first consumer;
                // handleException runs before errorCode is read because Kotlin evaluates arguments
                // left to right.
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable1)
    }

    override fun get_treaty(type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable1 = modle.get_treaty(type).subscribe(Consumer {
            mRootView?.run {
                dismissLoading()
                // Same rule as article_dateils: result 1 goes to gettreaty, anything else to
                // showError.
                if (null != it  && 1==it.result) gettreaty(it.data) else showError(it!!.msg, it.result)
            }
        }, Consumer {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable1)
    }

    /**
     * The caller supplies the token here, whereas reqContent reads it from SPUtils itself.
     */
    fun newsdelite(id : String,token : String){
        checkViewAttached()
        mRootView?.showLoading()
        val disposable1 = modle.news_dateils(id,token)
            .subscribe(Consumer {
                mRootView?.run {
                    dismissLoading()

                    if (null != it && 1 == it.result) readSuccess(it.data) else showError(it!!.msg, it.result)
                }
            }, Consumer {
                mRootView?.run {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable1)
    }

    override fun reqPrivacy() {
        mRootView?.showLoading()
        val disposable1 = modle.reqUserPrivacy()

                .subscribe(Consumer {
                    mRootView?.run {
                        dismissLoading()
                        // Success is compared with HttpConstant.HTTP_REQUESET_CODE rather than 1,
                        // and data is read with ?. so showContent may receive null.
                        if (null != it && HttpConstant.Companion.HTTP_REQUESET_CODE == it.result) showContent(it.data?.content) else showError(it!!.msg, it.result)
                    }
                }, Consumer {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable1)
    }

    override fun reqContent(id: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        // The token is read at call time, so a token saved later is used by the next call.
        var token = SPUtils.getInstance().getToken()
        val disposable1 = modle.reqContent(id,token)

            .subscribe(Consumer {
                mRootView?.run {
                    dismissLoading()
                    if (null != it && 1 == it.result) readMessageSuccess(it.data) else showError(it!!.msg, it.result)
                }
            }, Consumer {
                mRootView?.run {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable1)
    }
}
