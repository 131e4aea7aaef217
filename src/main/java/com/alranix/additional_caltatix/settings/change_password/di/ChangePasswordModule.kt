/*
 * Registers with Koin one shared ChangePasswordRepositoryImpl as the ChangePasswordRepository,
 * built from the Gson and token database already in the graph.
 */
package com.alranix.additional_caltatix.settings.change_password.di

import com.alranix.additional_caltatix.settings.change_password.data.ChangePasswordRepositoryImpl
import com.alranix.additional_caltatix.settings.change_password.domain.api.ChangePasswordRepository
import org.koin.dsl.module

val changePasswordModule = module {
    single<ChangePasswordRepository> { ChangePasswordRepositoryImpl(gson = get(), tokenDatabase = get()) }
}
