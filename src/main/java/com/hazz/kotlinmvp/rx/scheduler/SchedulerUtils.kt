package com.hazz.kotlinmvp.rx.scheduler

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerUtils {

    /** Subscribes (sends the request) on the io scheduler and delivers results on the main thread. */
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
