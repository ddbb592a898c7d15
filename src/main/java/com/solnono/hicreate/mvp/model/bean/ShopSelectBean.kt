package com.solnono.hicreate.mvp.model.bean

/**
 * Only held in a list by ShopDeliteActivity; no field of it is read.
 */
class ShopSelectBean
