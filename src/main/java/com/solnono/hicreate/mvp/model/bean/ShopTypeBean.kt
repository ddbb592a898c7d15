package com.solnono.hicreate.mvp.model.bean

/**
 * Shop types for the merchant application. Its screen (BecomeShopActivity) is missing, so no
 * field of it is read.
 */
class ShopTypeBean
