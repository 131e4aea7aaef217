/*
 * Koin module that creates a CardFoundViewModel whenever one is requested.
 */
package com.alranix.additional_caltatix.account.card_found.di

import com.alranix.additional_caltatix.account.card_found.ui.view_model.CardFoundViewModel
import org.koin.dsl.module

val cardFoundModule = module {
    // factory rather than single, so each injection gets a new instance.
    factory<CardFoundViewModel> {
        // get() resolves the single constructor argument by its type from the Koin graph.
        CardFoundViewModel(
            get()
        )
    }
}
