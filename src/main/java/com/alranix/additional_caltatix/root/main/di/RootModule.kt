/*
 * Declares the Koin module for the shared account view model and the token interactor, both as
 * singletons.
 */
package com.alranix.additional_caltatix.root.main.di

import com.alranix.additional_caltatix.root.main.domain.api.TokenDatabaseInteractor
import com.alranix.additional_caltatix.root.main.domain.impl.TokenDatabaseInteractorImpl
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object RootModule {
    fun create(): Module = module {
        // One instance that every screen shares (they fetch it with getKoin().get()).
        single { RootAccountViewModel(get(), get(), get(), get()) }
        // Bound to the interface, so callers ask for TokenDatabaseInteractor rather than the
        // implementation.
        single<TokenDatabaseInteractor> { TokenDatabaseInteractorImpl(get()) }
    }
}
