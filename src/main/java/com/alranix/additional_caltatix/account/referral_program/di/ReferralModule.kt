/*
 * Builds a Koin module that provides ReferralViewModel, resolving its single dependency with
 * get(). Each create() call returns a new module.
 */
package com.alranix.additional_caltatix.account.referral_program.di

import com.alranix.additional_caltatix.account.referral_program.ui.vm.ReferralViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object ReferralModule {
    fun create() = module {
        viewModel { ReferralViewModel(get()) }
    }
}
