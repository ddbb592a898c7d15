/*
 * A presenter for the spike screen that creates its model lazily and, as shown, issues no
 * requests.
 */
package com.solnono.hicreate.mvp.presenter

import com.solnono.hicreate.base.expand.BaseMvpPresenter
import com.solnono.hicreate.mvp.contract.TShopSpikeContract
import com.solnono.hicreate.mvp.model.TShopSpikeModel

class TShopSpikePresenter(mView: TShopSpikeContract.View?) :
    BaseMvpPresenter<TShopSpikeContract.View>(mView), TShopSpikeContract.Presenter {

    private val spikeModel by lazy { TShopSpikeModel() }
}
