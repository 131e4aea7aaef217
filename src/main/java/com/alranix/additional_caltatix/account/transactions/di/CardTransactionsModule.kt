/*
 * Builds a Koin module wiring the card transactions repository, interactor and view model;
 * CardPurchaseService and Gson must be registered elsewhere in the container.
 */
package com.alranix.additional_caltatix.account.transactions.di

import com.alranix.additional_caltatix.account.transactions.data.CardTransactionsRepositoryImpl
import com.alranix.additional_caltatix.account.transactions.domain.api.CardTransactionsInteractor
import com.alranix.additional_caltatix.account.transactions.domain.api.CardTransactionsRepository
import com.alranix.additional_caltatix.account.transactions.domain.impl.CardTransactionsInteractorImpl
import com.alranix.additional_caltatix.account.transactions.ui.view_model.CardTransactionsViewModel
import com.alranix.additional_caltatix.root.network.CardPurchaseService
import com.google.gson.Gson
import org.koin.dsl.module

object CardTransactionsModule {

    fun create() = module {

        // One shared repository instance for the whole Koin container.
        single<CardTransactionsRepository> {
            CardTransactionsRepositoryImpl(get<CardPurchaseService>(), get<Gson>())
        }

        // Singleton interactor whose single dependency get() resolves by its parameter type.
        single<CardTransactionsInteractor> {
            CardTransactionsInteractorImpl(get())
        }

        // factory gives every injection a new view model, resolving both dependencies by type.
        factory<CardTransactionsViewModel> {
            CardTransactionsViewModel(get(), get())
        }
    }

}
