/*
 * Plain holder for a home category's name and numeric id.
 */
package com.solnono.hicreate.mvp.model.bean

class HomeTypeBean(val name: String, val id: Int) {
}
