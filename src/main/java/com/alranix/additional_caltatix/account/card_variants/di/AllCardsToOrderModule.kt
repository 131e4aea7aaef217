/*
 * Koin module that wires the card-list and card-payment chains: each repository wraps a network
 * service, each interactor wraps its repository, and the view model takes the card-list
 * interactor. Singles are built lazily on first request, so their order inside this block does not
 * matter.
 */
package com.alranix.additional_caltatix.account.card_variants.di

import com.alranix.additional_caltatix.account.card_variants.data.CurrentCardListRepositoryImpl
import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListInteractor
import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListRepository
import com.alranix.additional_caltatix.account.card_variants.domain.impl.CurrentCardListInteractorImpl
import com.alranix.additional_caltatix.account.card_variants.ui.view_model.BuyCardViewModel
import com.alranix.additional_caltatix.account.setup_pay_for_card.data.RequestPayForCardRepositoryImpl
import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.api.RequestPayForCardInteractor
import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.api.RequestPayForCardRepository
import com.alranix.additional_caltatix.account.setup_pay_for_card.domain.impl.RequestPayForCardInteractorImpl
import com.alranix.additional_caltatix.root.main.domain.api.TokenDatabaseInteractor
import com.alranix.additional_caltatix.root.network.CardPurchaseService
import com.alranix.additional_caltatix.root.network.UserService

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val allCardsToOrderModule = module() {
    single<CurrentCardListRepository> {
        // UserService, CardPurchaseService and TokenDatabaseInteractor are not declared here, so a
        // loaded module must provide them or resolution throws when this single is first built.
        CurrentCardListRepositoryImpl(get<UserService>(), androidContext(), get<TokenDatabaseInteractor>())
    }

    // A new BuyCardViewModel is created per view-model owner, while the interactor it receives is
    // the shared single.
    viewModel {
        BuyCardViewModel(get<CurrentCardListInteractor>())
    }

    single<CurrentCardListInteractor> {
        CurrentCardListInteractorImpl(get<CurrentCardListRepository>())
    }

    single<RequestPayForCardInteractor> {
        RequestPayForCardInteractorImpl(get<RequestPayForCardRepository>())
    }

    single<RequestPayForCardRepository> {
        RequestPayForCardRepositoryImpl(get<CardPurchaseService>())
    }
}
