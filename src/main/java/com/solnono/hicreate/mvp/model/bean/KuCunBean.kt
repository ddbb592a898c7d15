/*
 * Wraps a single KuCunList under the field list.
 */
package com.solnono.hicreate.mvp.model.bean

data class KuCunBean(
    val list: KuCunList
)
