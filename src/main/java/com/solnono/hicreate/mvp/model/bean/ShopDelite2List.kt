package com.solnono.hicreate.mvp.model.bean

/**
 * Response type of ApiService.shop_search, which nothing calls; no field of it is read.
 */
class ShopDelite2List
