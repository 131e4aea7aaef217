package com.alranix.additional_caltatix.account.freeze_card.di

import com.alranix.additional_caltatix.account.freeze_card.domain.api.CardFreezeManagerInteractor
import com.alranix.additional_caltatix.account.freeze_card.ui.view_model.CardFreezeManagerViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The interactor and repository are single instances, bound in mainCardModule and shared by every
 * view model created here.
 */
val cardFreezeManagerModule = module {
    // ViewModel
    viewModel { CardFreezeManagerViewModel(get<CardFreezeManagerInteractor>()) }
}
