/*
 * Registers the banner feature with Koin. Each use case is a factory, so every injection gets a
 * new instance wrapping the UserService from another module, and BannerViewModel receives two
 * dependencies resolved by type.
 */
package com.alranix.additional_caltatix.account.banner.di

import com.alranix.additional_caltatix.account.banner.domain.usecase.DismissBannerUseCase
import com.alranix.additional_caltatix.account.banner.domain.usecase.FetchBannerContentUseCase
import com.alranix.additional_caltatix.account.banner.domain.usecase.FetchBannersUseCase
import com.alranix.additional_caltatix.account.banner.ui.viewmodel.BannerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val bannerModule = module {
    factory { FetchBannersUseCase(get()) }
    factory { FetchBannerContentUseCase(get()) }
    factory { DismissBannerUseCase(get()) }
    viewModel { BannerViewModel(get(), get()) }
}
