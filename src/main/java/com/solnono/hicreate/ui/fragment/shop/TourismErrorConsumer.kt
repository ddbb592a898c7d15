/*
 * An error consumer that ignores each Throwable passed to it.
 */
package com.solnono.hicreate.ui.fragment.shop

import io.reactivex.functions.Consumer

internal object TourismErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
    }
}
