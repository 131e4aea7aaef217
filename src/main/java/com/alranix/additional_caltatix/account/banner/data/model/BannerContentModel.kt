package com.alranix.additional_caltatix.account.banner.data.model

import com.google.gson.annotations.SerializedName

/** What a banner opens to: a title and sections, each a subtitle with its text. */
data class BannerContentModel(
    @SerializedName("title")
    val title: String,
    @SerializedName("data")
    val data: List<BannerContentSection>
)

data class BannerContentSection(
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("content")
    val content: String
)
