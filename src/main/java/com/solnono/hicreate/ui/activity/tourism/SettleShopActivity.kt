/*
 * Shows a shop-settlement flow in a single fragment container. The page is chosen from the state
 * in the MerChantBean extra and from the applicant-type extra. createInit adds the first fragment.
 * Then commit, underReview and onSuccess move to a later step by hiding the fragment the caller
 * passes and adding a new one. Earlier fragments therefore stay in the fragment manager, hidden,
 * under the new one. Every transaction here uses commitAllowingStateLoss, and each step also sets
 * the toolbar title.
 */
package com.solnono.hicreate.ui.activity.tourism

import com.solnono.hicreate.R
import com.solnono.hicreate.base.expand.BaseNewActivity
import com.solnono.hicreate.base.expand.BaseNewFragment
import com.solnono.hicreate.mvp.model.bean.MerChantBean
import com.solnono.hicreate.ui.fragment.me.SettleCommitFragment
import com.solnono.hicreate.ui.fragment.me.SettleFailFragment
import com.solnono.hicreate.ui.fragment.me.SettleFirmFragment
import com.solnono.hicreate.ui.fragment.me.SettlePayFragment
import com.solnono.hicreate.ui.fragment.me.SettleSingleFragment
import com.solnono.hicreate.ui.fragment.me.SettleSuccessFragment

class SettleShopActivity : BaseNewActivity() {

    /**
     * SETTLE_TYPE and SETTLE_ENTITY are intent extra keys. SETTLE_PERSON and SETTLE_FIRM are the
     * values compared against the type extra and the shopType argument, and they are passed on to
     * the fragment factories.
     */
    companion object {
        val SETTLE_TYPE = "settle_type"
        val SETTLE_ENTITY = "settle_entity"
        val SETTLE_PERSON = "1"
        val SETTLE_FIRM = "2"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_settle
    }

    override fun createInit() {
        setIvBack()
        // This is the default title, which each matched state branch replaces. It stays if no
        // branch matches.
        setTvTitle("企业商家入驻申请")
        // The entity may be null. A null entity gives a null state, which matches no branch, so
        // the container is left empty.
        val entity = intent.getParcelableExtra<MerChantBean>(SETTLE_ENTITY)
        val type = intent.getStringExtra(SETTLE_TYPE)
        // Only an exact "1" takes the individual branch. A null type, "2" or any other value falls
        // to the firm branch: type "7" with state "0" adds SettleFirmFragment with SETTLE_FIRM.
        if (SETTLE_PERSON == type) {
            // The states "0" through "4" each select one fragment. Any other state adds nothing,
            // and the title stays as set above.
            when (entity?.state) {
                "0" -> {
                    setTvTitle("个体户商家入驻申请")
                    // The entity is non-null in every branch, because matching a state string
                    // requires a non-null entity.
                    val fragment = SettleSingleFragment.getInstance(SETTLE_PERSON, entity)
                    val trans = supportFragmentManager.beginTransaction()
                    trans.add(R.id.fragment_container, fragment)
                    // The commit does not throw if the activity state is already saved, but the
                    // transaction can be lost if the activity is later restored.
                    trans.commitAllowingStateLoss()
                }
                "1" -> {
                    setTvTitle("审核中")
                    // Unlike the other steps, the review fragment is built without the entity or
                    // the type.
                    val fragment = SettleCommitFragment()
                    val trans = supportFragmentManager.beginTransaction()
                    trans.add(R.id.fragment_container, fragment)
                    trans.commitAllowingStateLoss()
                }
                "2" -> {
                    setTvTitle("审核结果")
                    val fragment = SettleFailFragment.getInstance(SETTLE_PERSON, entity)
                    val trans = supportFragmentManager.beginTransaction()
                    trans.add(R.id.fragment_container, fragment)
                    trans.commitAllowingStateLoss()
                }
                "3" -> {
                    setTvTitle("支付入驻费用")
                    val fragment = SettlePayFragment.getInstance(SETTLE_PERSON, entity)
                    val trans = supportFragmentManager.beginTransaction()
                    trans.add(R.id.fragment_container, fragment)
                    trans.commitAllowingStateLoss()
                }
                "4" -> {
                    setTvTitle("店铺已开通")
                    val fragment = SettleSuccessFragment.getInstance(SETTLE_PERSON, entity)
                    val trans = supportFragmentManager.beginTransaction()
                    trans.add(R.id.fragment_container, fragment)
                    trans.commitAllowingStateLoss()
                }
            }
        } else {
            // This branch mirrors the individual one, except that state "0" uses
            // SettleFirmFragment and every factory gets SETTLE_FIRM.
            when (entity?.state) {
                "0" -> {
                    setTvTitle("企业商家入驻申请")
                    val fragment = SettleFirmFragment.getInstance(SETTLE_FIRM, entity)
                    val trans = supportFragmentManager.beginTransaction()
                    trans.add(R.id.fragment_container, fragment)
                    trans.commitAllowingStateLoss()
                }
                "1" -> {
                    setTvTitle("审核中")
                    val fragment = SettleCommitFragment()
                    val trans = supportFragmentManager.beginTransaction()
                    trans.add(R.id.fragment_container, fragment)
                    trans.commitAllowingStateLoss()
                }
                "2" -> {
                    setTvTitle("审核结果")
                    val fragment = SettleFailFragment.getInstance(SETTLE_FIRM, entity)
                    val trans = supportFragmentManager.beginTransaction()
                    trans.add(R.id.fragment_container, fragment)
                    trans.commitAllowingStateLoss()
                }
                "3" -> {
                    setTvTitle("支付入驻费用")
                    val fragment = SettlePayFragment.getInstance(SETTLE_FIRM, entity)
                    val trans = supportFragmentManager.beginTransaction()
                    trans.add(R.id.fragment_container, fragment)
                    trans.commitAllowingStateLoss()
                }
                "4" -> {
                    setTvTitle("店铺已开通")
                    val fragment = SettleSuccessFragment.getInstance(SETTLE_FIRM, entity)
                    val trans = supportFragmentManager.beginTransaction()
                    trans.add(R.id.fragment_container, fragment)
                    trans.commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Returns to the application form for the given shopType. A shopType that is neither constant
     * changes nothing: no title update and no transaction.
     */
    fun commit(currentFragment: BaseNewFragment, entity: MerChantBean, shopType: String) {
        if (SETTLE_FIRM == shopType) {
            setTvTitle("企业商家入驻申请")
            val fragment = SettleFirmFragment.getInstance(SETTLE_FIRM, entity)
            val trans = supportFragmentManager.beginTransaction()
            // The current fragment is hidden rather than removed, so it stays attached beneath the
            // new form fragment.
            trans.hide(currentFragment).add(R.id.fragment_container, fragment).show(fragment)
            trans.commitAllowingStateLoss()
        } else if (SETTLE_PERSON == shopType) {
            setTvTitle("个体户商家入驻申请")
            val fragment = SettleSingleFragment.getInstance(SETTLE_PERSON, entity)
            val trans = supportFragmentManager.beginTransaction()
            trans.hide(currentFragment).add(R.id.fragment_container, fragment).show(fragment)
            trans.commitAllowingStateLoss()
        }
    }

    /**
     * Uses the same hide-and-add pattern, with no entity or type passed to the review fragment.
     */
    fun underReview(currentFragment: BaseNewFragment) {
        setTvTitle("审核中")
        val fragment = SettleCommitFragment()
        val trans = supportFragmentManager.beginTransaction()
        trans.hide(currentFragment).add(R.id.fragment_container, fragment)
        trans.commitAllowingStateLoss()
    }

    /**
     * Hides the caller's fragment and adds the success fragment, built from the given entity.
     */
    fun onSuccess(currentFragment: BaseNewFragment, entity: MerChantBean) {
        setTvTitle("店铺已开通")
        val fragment = SettleSuccessFragment.getInstance(SETTLE_FIRM, entity)
        val trans = supportFragmentManager.beginTransaction()
        trans.hide(currentFragment).add(R.id.fragment_container, fragment)
        trans.commitAllowingStateLoss()
    }
}
