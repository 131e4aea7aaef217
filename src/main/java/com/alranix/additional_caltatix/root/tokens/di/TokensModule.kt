/*
 * Builds a Koin module that binds TokenDatabaseRepository to a single shared
 * TokenDatabaseRepositoryImpl created lazily from the Android context.
 */
package com.alranix.additional_caltatix.root.tokens.di

import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository
import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepositoryImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object TokensModule {
    fun create(): Module = module {
        single<TokenDatabaseRepository> {
            // androidContext() needs Koin to have been started with an Android context, or
            // resolving this binding fails.
            TokenDatabaseRepositoryImpl(androidContext())
        }
    }
}
