/*
 * Builds a Koin module that wires the card list chain. The view model gets the interactor, the
 * interactor gets the repository, and the repository is built from the user service, the Android
 * context and the token database interactor. Those three come from elsewhere in the Koin graph.
 */
package com.alranix.additional_caltatix.account.card_variants.di

import com.alranix.additional_caltatix.account.card_variants.data.CurrentCardListRepositoryImpl
import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListInteractor
import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListRepository
import com.alranix.additional_caltatix.account.card_variants.domain.impl.CurrentCardListInteractorImpl
import com.alranix.additional_caltatix.account.card_variants.ui.view_model.CurrentCardListViewModel
import com.alranix.additional_caltatix.root.main.domain.api.TokenDatabaseInteractor
import com.alranix.additional_caltatix.root.network.UserService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object CardsListModule {

    fun create(): Module = module {

        single<CurrentCardListRepository> {
            CurrentCardListRepositoryImpl(get<UserService>(), androidContext(),get<TokenDatabaseInteractor>())
        }

        single<CurrentCardListInteractor> {
            CurrentCardListInteractorImpl(get<CurrentCardListRepository>())
        }

        // A factory creates a new view model for each injection, while the repository and
        // interactor above are shared singletons.
        factory {
            CurrentCardListViewModel(get<CurrentCardListInteractor>())
        }
    }
}
