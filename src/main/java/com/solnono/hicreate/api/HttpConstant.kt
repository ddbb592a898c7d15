/*
 * Holds request codes and fixed page addresses in a companion object, so they are read as
 * HttpConstant.NAME without an instance. The entries fall into groups: numeric codes, complete h5
 * page addresses, h5 label pages, relative API paths, and detail-page prefixes that expect an id
 * appended.
 */
package com.solnono.hicreate.api

interface HttpConstant {

    companion object {
        /**
         * These are plain vals, not const, so Kotlin reads them through getters and Java reaches
         * them through HttpConstant.Companion.
         */
        val HTTP_REQUESET_CODE = 1

        /**
         * 点击后登录
         */
        val HTTP_ERROR_LOGIN = -1

        /**
         * h5页面相关
         */
        val API_FQ:String="https://mst.vip.com/YPOz2CoicyPvW_CWFZmAWA.php?wq=1&wapid=mst_100000420&_src=mst&extra_banner=115000420&nova=1&mst_page_type=guide&extra_from_tab=1"
        /**
         * Each entry in this group is a complete absolute address with its own query string, so it
         * is opened as is rather than joined to a base path.
         */
        val API_KQ:String="https://mst.vip.com/kEP-B5YRAST-LXjK_tSzaQ.php?wq=1&wapid=mst_100021035&_src=mst&extra_banner=0&nova=1&nova_platform=1&mst_page_type=guide&extra_from_tab=1"
        val API_AL:String="https://mst.vip.com/ohMADPWQ-CF4kfRx9vppVQ.php?wapid=mst_100017632&_src=mst&extra_banner=115017632&nova=1&nova_platform=1"
        val API_GZ:String="https://mst.vip.com/kjAEc92lkZMfBcnaL1IQ5A.php?wq=1&wapid=mst_100008430&_src=mst&extra_banner=0&nova=1&nova_platform=1&mst_page_type=guide"
        val API_NZ:String="https://mst.vip.com/KciS9J8S2Wj6fA0qXzbh6w.php?wq=1&wapid=mst_100008411&_src=mst&extra_banner=0&nova=1&nova_platform=1&mst_page_type=guide"
        val API_XB:String="https://mst.vip.com/xlX93vLBAHwLdWGaTX7FEA.php?wq=1&wapid=mst_100008406&_src=mst&extra_banner=115008406&nova=1&nova_platform=1&mst_page_type=guide"
        val API_PS:String="https://mst.vip.com/wwliPb6H-bPjK6MsLZF_tA.php?wq=1&wapid=mst_100008404&_src=mst&extra_banner=115008404&nova=1&nova_platform=1&mst_page_type=guide"
        val API_NY:String="https://mst.vip.com/rlqb1JmM5Gcu_GQa374WrQ.php?wq=1&wapid=mst_100008405&_src=mst&extra_banner=115008405&nova=1&nova_platform=1&mst_page_type=guide"
        val API_HW:String="https://mst.vip.com/xs_SI-2IxvY6brF3SQhrcg.php?wq=1&wapid=mst_100007590&_src=mst&extra_banner=115007590&nova=1&nova_platform=1&mst_page_type=guide"
        val API_TZ:String="https://mst.vip.com/aynl4NrRkL3QhTTVEIs75w.php?wq=1&wapid=mst_100008418&_src=mst&extra_banner=0&nova=1&nova_platform=1&mst_page_type=guide"
        val API_GH:String="https://mst.vip.com/nIXqw6MrCB_TheGlGoS0Yg.php?wq=1&wapid=mst_100008422&_src=mst&extra_banner=0&nova=1&nova_platform=1&mst_page_type=guide"
        val API_SX:String="https://mst.vip.com/NAw-O-70Wc0eUyBOhe_M6Q.php?wq=1&wapid=mst_100010930&_src=mst&extra_banner=115010930&nova=1&nova_platform=1&mst_page_type=guide"
        val API_QC:String="https://mst.vip.com/_D39jpD3XBiTruhJ8b41pQ.php?wq=1&wapid=mst_100020358&_src=mst&extra_banner=115020358&nova=1&nova_platform=1&mst_page_type=guide"

        //h5标签
        val API_JD_LABEL:String="http://www.app-host.example/public/guide/jc/jdsm.html"
        /**
         * The label pages share one host and path and differ only in the file name.
         */
        val API_PDD_LABEL:String="http://www.app-host.example/public/guide/jc/pddsm.html"
        val API_TB_LABEL:String="http://www.app-host.example/public/guide/jc/tbsm.html"
        val API_VPH_LABEL:String="http://www.app-host.example/public/guide/jc/wphsm.html"


        /**
         * These paths have no scheme and no leading slash, so they become full addresses only when
         * joined to a base address.
         */
        val API_MAKE_RECOMMEND:String="api/Beautymakeup/choice_recommend"//选案推荐
        val API__FARMING_RECOMMEND:String="api/hc_farming/choice_recommend"//选案推荐

        val API_HC_RECOMMEND:String="api/hc_direct/choice_recommend"//选案推荐
        /**
         * This entry and API_HOTEL end in "id=", so the caller appends the id; for example, id 12
         * gives "public/scenic_spot/detail.html?id=12".
         */
        val API_VIEWPOINT:String="public/scenic_spot/detail.html?id="//景点详情
        val API_HOTEL:String="public/hoter/detail.html?id="//酒店详情
    }

}
