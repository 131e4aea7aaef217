/*
 * Registers how Koin builds ChangeEmailViewModel, taking the token repository and the user service
 * from the container.
 */
package com.alranix.additional_caltatix.settings.change_email.domain.di

import com.alranix.additional_caltatix.root.network.UserService
import com.alranix.additional_caltatix.root.tokens.TokenDatabaseRepository
import com.alranix.additional_caltatix.settings.change_email.ui.view_model.ChangeEmailViewModel
import org.koin.dsl.module

val changeEmailModule = module { 

    // factory creates a new view model on every request instead of sharing one instance.
    factory<ChangeEmailViewModel> { 
        ChangeEmailViewModel(
            databaseRepository = get<TokenDatabaseRepository>(),
            userService = get<UserService>()
        )
    }
}
