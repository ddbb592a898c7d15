/*
 * Carries one nullable pwd string as an immutable data class value.
 */
package com.solnono.hicreate.mvp.model.bean

data class TPwdBean(val pwd: String?)
