package com.solnono.hicreate.mvp.model.bean

/**
 * One price-comparison row. Its adapter (ParityAdapter) is missing, so no field of it is read.
 */
class ShopPirtyList
