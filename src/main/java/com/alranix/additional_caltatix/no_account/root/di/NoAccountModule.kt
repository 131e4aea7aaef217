/*
 * Registers the login and registration view models with Koin. Each get() resolves one constructor
 * dependency from the graph.
 */
package com.alranix.additional_caltatix.no_account.root.di

import com.alranix.additional_caltatix.no_account.login.ui.view_model.LoginViewModel
import com.alranix.additional_caltatix.no_account.register.ui.view_model.RegistrationViewModel
import com.alranix.additional_caltatix.no_account.register_verification.ui.view_model.VerificationRegisterViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The view models of the login and registration screens. */
val noAccountModule = module {
    // LoginViewModel also takes the Application, which androidApplication() supplies.
    viewModel { LoginViewModel(androidApplication(), get()) }
    viewModel { RegistrationViewModel(get()) }
    viewModel { VerificationRegisterViewModel(get()) }
}
