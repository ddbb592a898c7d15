/*
 * Wraps one non-null name string as a data class value.
 */
package com.solnono.hicreate.mvp.model.bean

data class TaobaoWordBean(val name: String) {
}
