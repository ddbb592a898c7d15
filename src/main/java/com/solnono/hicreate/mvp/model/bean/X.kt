package com.solnono.hicreate.mvp.model.bean

/**
 * One purchase-request history row. Its adapter (QiuGouHistoryAdapter) is missing, so no field of
 * it is read.
 */
class X
