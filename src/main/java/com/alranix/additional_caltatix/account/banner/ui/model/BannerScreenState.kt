/*
 * States of a banner list load: nothing requested yet, waiting, the banners received, or a message
 * describing the failure.
 */
package com.alranix.additional_caltatix.account.banner.ui.model

import com.alranix.additional_caltatix.account.banner.data.model.BannerModel

sealed class BannerScreenState {
    object Initial : BannerScreenState()
    object Loading : BannerScreenState()
    class Success(val banners: List<BannerModel>) : BannerScreenState()
    class Error(val message: String) : BannerScreenState()
}
