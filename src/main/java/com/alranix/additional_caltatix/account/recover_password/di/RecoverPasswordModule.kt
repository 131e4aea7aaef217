/*
 * Registers RecoverPasswordViewModel with Koin; get() resolves its UserService from the same
 * graph.
 */
package com.alranix.additional_caltatix.account.recover_password.di

import com.alranix.additional_caltatix.account.recover_password.ui.view_model.RecoverPasswordViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val recoverPasswordModule = module {
    viewModel { RecoverPasswordViewModel(get()) }
}
