/*
 * Registers with Koin the card-freeze and top-up dependencies: a view model built fresh per
 * request, plus shared interactors that each wrap a repository. Koin resolves definitions lazily,
 * so their order inside the module does not matter.
 */
package com.alranix.additional_caltatix.account.freeze_card.di

import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListInteractor
import com.alranix.additional_caltatix.account.freeze_card.domain.api.CardFreezeManagerInteractor
import com.alranix.additional_caltatix.account.freeze_card.domain.api.CardFreezeManagerRepository
import com.alranix.additional_caltatix.account.freeze_card.domain.impl.CardFreezeManagerInteractorImpl
import com.alranix.additional_caltatix.account.freeze_card.data.CardFreezeManagerRepositoryImpl
import com.alranix.additional_caltatix.account.freeze_card.ui.view_model.CardMainViewModel
import com.alranix.additional_caltatix.account.top_up.domain.api.TopUpCardInteractor
import com.alranix.additional_caltatix.account.top_up.domain.api.TopUpCardRepository
import com.alranix.additional_caltatix.account.top_up.domain.impl.TopUpCardInteractorImpl
import com.alranix.additional_caltatix.account.top_up.data.TopUpCardRepositoryImpl
import com.alranix.additional_caltatix.root.main.domain.api.TokenDatabaseInteractor

import org.koin.dsl.module

val mainCardModule = module {

    // factory gives each caller a new view model, so screens never share its state; the token and
    // card-list interactors it needs are not defined in this module.
    factory<CardMainViewModel> {
        CardMainViewModel(
            get<TokenDatabaseInteractor>(),
            get<CardFreezeManagerInteractor>(),
            get<CurrentCardListInteractor>()
        )
    }

    // single keeps one interactor for the app, and its repository is single too, so every caller
    // shares both instances.
    single<CardFreezeManagerInteractor>{
        CardFreezeManagerInteractorImpl(
            cardToFreezeManagerRepository = get<CardFreezeManagerRepository>(),
        )
    }

    single<CardFreezeManagerRepository> {
        // The untyped get() takes its type from the constructor parameter; resolution fails at
        // runtime unless some loaded module provides it.
        CardFreezeManagerRepositoryImpl(
            cardPurchaseService = get()
        )
    }

    single<TopUpCardInteractor>{
        TopUpCardInteractorImpl(
            topUpCardRepository = get<TopUpCardRepository>(),
        )
    }

    single<TopUpCardRepository> {
        // As with cardPurchaseService, the remote's type is inferred and must come from another
        // loaded module.
        TopUpCardRepositoryImpl(
            topUpCardRemote = get()
        )
    }
}
