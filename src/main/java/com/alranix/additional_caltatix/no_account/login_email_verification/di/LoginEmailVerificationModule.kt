package com.alranix.additional_caltatix.no_account.login_email_verification.di

import com.alranix.additional_caltatix.no_account.login_email_verification.ui.view_model.LoginVerificationViewModel
import org.koin.dsl.module

/**
 * DI module for LoginVerificationViewModel.
 *
 * Provides the ViewModel with its two dependencies:
 * - TokenDatabaseRepository for token storage
 * - UserService for backend authentication requests
 */
val loginEmailVerificationModule = module {

    // A factory builds a new ViewModel each time one is requested rather than sharing one
    // instance.
    factory<LoginVerificationViewModel> {
        // Both arguments are resolved by type from Koin.
        LoginVerificationViewModel(
            get(),
            get()
        )
    }

}
