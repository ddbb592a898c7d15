/*
 * Immutable holder of version update details; force_up keeps the documented 0/1 flag as a string,
 * so callers compare text, not numbers.
 */
package com.solnono.hicreate.mvp.model.bean

data class VersionBean(
        /**
         * 是否强制升级 0不强制 1强制
         */
        val force_up: String,
        /**
         * 服务器上最新版本
         */
        val new_ver: String,
        /**
         * 最新版下载地址
         */
        val path: String,
        /**
         * 更新内容
         */
        val up_info: String,
        val url: String
)
