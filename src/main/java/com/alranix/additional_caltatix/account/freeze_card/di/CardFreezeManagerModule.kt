/*
 * Registers the card freeze feature with Koin as a chain: the ViewModel takes the interactor, the
 * interactor takes the repository, and the repository takes a CardPurchaseService. The interactor
 * and repository are single shared instances, while the viewModel entry gives each ViewModel owner
 * its own instance.
 */
package com.alranix.additional_caltatix.account.freeze_card.di

import com.alranix.additional_caltatix.account.freeze_card.data.CardFreezeManagerRepositoryImpl
import com.alranix.additional_caltatix.account.freeze_card.domain.api.CardFreezeManagerInteractor
import com.alranix.additional_caltatix.account.freeze_card.domain.api.CardFreezeManagerRepository
import com.alranix.additional_caltatix.account.freeze_card.domain.impl.CardFreezeManagerInteractorImpl
import com.alranix.additional_caltatix.account.freeze_card.ui.view_model.CardFreezeManagerViewModel
import com.alranix.additional_caltatix.root.network.CardPurchaseService

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin runs each get() only when the definition is first created, so the order of entries here
 * does not matter. CardPurchaseService has no entry in this module, so another loaded module must
 * provide it, or creating the ViewModel fails at runtime.
 */
val cardFreezeManagerModule = module {
    // ViewModel
    viewModel { CardFreezeManagerViewModel(get<CardFreezeManagerInteractor>()) }
    // Interactor
    single<CardFreezeManagerInteractor> { CardFreezeManagerInteractorImpl(get<CardFreezeManagerRepository>()) }
    // Repository
    single<CardFreezeManagerRepository> { CardFreezeManagerRepositoryImpl(get<CardPurchaseService>()) }
}
