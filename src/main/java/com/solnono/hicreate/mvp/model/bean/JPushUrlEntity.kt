/*
 * Holds one url string whose setter is private to this class.
 */
package com.solnono.hicreate.mvp.model.bean

class JPushUrlEntity {

     var url: String?=null
         private set

}
