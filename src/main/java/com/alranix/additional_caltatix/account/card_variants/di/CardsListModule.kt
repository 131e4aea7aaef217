package com.alranix.additional_caltatix.account.card_variants.di

import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListInteractor
import com.alranix.additional_caltatix.account.card_variants.ui.view_model.CurrentCardListViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object CardsListModule {

    /**
     * The view model is a factory, so each injection gets a fresh instance with no shared state.
     */
    fun create(): Module = module {

        // The repository and interactor it needs are bound in allCardsToOrderModule.

        factory {
            CurrentCardListViewModel(get<CurrentCardListInteractor>())
        }
    }
}
