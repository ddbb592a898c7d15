/*
 * Pairs one page of EvaluateList entries with its page number.
 */
package com.solnono.hicreate.mvp.model.bean

data class EveluateBean(val list: List<EvaluateList>,
                        val page: Int)
