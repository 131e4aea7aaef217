/*
 * Declares a top-level Koin module that wires PayViewModel together with singleton bindings for
 * the cancel-payment repository and interactor interfaces.
 */
package com.alranix.additional_caltatix.account.pay_for_card.di

import com.alranix.additional_caltatix.account.pay_for_card.data.CancelPaymentRepositoryImpl
import com.alranix.additional_caltatix.account.pay_for_card.domain.api.CancelPaymentInteractor
import com.alranix.additional_caltatix.account.pay_for_card.domain.api.CancelPaymentRepository
import com.alranix.additional_caltatix.account.pay_for_card.domain.impl.CancelPaymentInteractorImpl
import com.alranix.additional_caltatix.account.pay_for_card.ui.view_model.PayViewModel
import org.koin.dsl.module

val payModule = module {

    // factory creates a fresh PayViewModel for each injection, while the single bindings below are
    // created once and shared for the container's lifetime.
    factory <PayViewModel>{
        PayViewModel(get())
    }
    single<CancelPaymentRepository>{
        CancelPaymentRepositoryImpl(get())
    }
    single<CancelPaymentInteractor>{
        CancelPaymentInteractorImpl(get())
    }

}
