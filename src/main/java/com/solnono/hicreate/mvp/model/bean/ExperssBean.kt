package com.solnono.hicreate.mvp.model.bean

/**
 *  快递页面数据类
 * **/
data class ExperssBean(val list: List<HiTypeArticle>)
