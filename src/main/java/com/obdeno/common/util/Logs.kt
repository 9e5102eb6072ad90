package com.obdeno.common.util

/** 简写：Logger.i */
fun logi(msg: String) = Logger.i(msg)
