/*
 * Groups a numbered, named option with its list of Val entries.
 */
package com.solnono.hicreate.mvp.model.bean

data class Sku(val id: Int,
               val name: String,
               val val_list: List<Val>)
