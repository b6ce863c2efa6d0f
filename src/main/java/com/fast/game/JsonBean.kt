/*
 * Models a JSON body shaped like {"data":[{"url":...}]}, a list of entries that each carry one URL
 * string.
 */
package com.fast.game

data class JsonBean(val data: List<DataDTO>) {
    data class DataDTO(val url: String)
}
