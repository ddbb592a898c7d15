package com.solnono.hicreate.mvp.model.bean

import java.io.Serializable

/**
 * A bank to bind a card with; Serializable so it can go back to AddBankActivity.
 */
data class SelectbankX(
    val id: Int,
    val name: String,
    val image: String
) : Serializable
