package com.solnono.hicreate.common

/**
 * Shop-channel type values, as carried in the "type" extra and in the beans' type fields. PDD,
 * JD, TB and TM match the codes PlatformOrderAdapter and GoodsDetailActivity compare with ("1" to
 * "4"); "5" and "6" are the self-run types of collections.
 */
class Constant {
    companion object {
        val SHOP_CHANEL_PDD = "1"
        val SHOP_CHANEL_JD = "2"
        val SHOP_CHANEL_TB = "3"
        val SHOP_CHANEL_TM = "4"
        val SHOP_CHANEL_VPH = "7"
        val SHOP_CHANEL_MT = "8"
        val SHOP_CHANEL_MT_Y = "9"
        val SHOP_CHANEL_KFC = "10"

        /** Tourism as the search platform; distinct from every channel value. */
        val HC_TOURISM = "hc_tourism"
    }
}
