/*
 * Holds a single nullable banner string that defaults to null.
 */
package com.solnono.hicreate.mvp.model.bean

class ActivityBannerBean {
    val banner:String ?=null
}
