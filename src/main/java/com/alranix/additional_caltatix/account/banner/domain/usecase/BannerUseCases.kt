package com.alranix.additional_caltatix.account.banner.domain.usecase

import com.alranix.additional_caltatix.account.banner.data.model.BannerContentModel
import com.alranix.additional_caltatix.account.banner.data.model.BannerModel
import com.alranix.additional_caltatix.root.network.UserService

/** The user's banners in [locale]. Nothing is cached, so every call, forced or not, asks the server. */
class FetchBannersUseCase(private val userService: UserService) {
    suspend operator fun invoke(locale: String, forceRefresh: Boolean): Result<List<BannerModel>> =
        runCatching { userService.getBanners(locale) }
}

class FetchBannerContentUseCase(private val userService: UserService) {
    suspend operator fun invoke(bannerId: Int, locale: String): Result<BannerContentModel> =
        runCatching { userService.getBannerContent(bannerId, locale) }
}

/** Tells the server that the user closed the banner, so it is no longer served to this user. */
class DismissBannerUseCase(private val userService: UserService) {
    suspend operator fun invoke(bannerId: Int): Result<Unit> =
        runCatching { userService.dismissBanner(bannerId) }.map { }
}
