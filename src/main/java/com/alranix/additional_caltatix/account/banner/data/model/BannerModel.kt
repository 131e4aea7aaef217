package com.alranix.additional_caltatix.account.banner.data.model

import com.google.gson.annotations.SerializedName

/** A banner of the logged-in area; its text comes in the locale it was fetched for. */
data class BannerModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String
)
