/*
 * Builds a Koin module that binds the cancel-payment repository and interactor interfaces to their
 * implementations, each created once per Koin container with its constructor argument resolved
 * through get().
 */
package com.alranix.additional_caltatix.account.pay_for_card.di

import com.alranix.additional_caltatix.account.pay_for_card.data.CancelPaymentRepositoryImpl
import com.alranix.additional_caltatix.account.pay_for_card.domain.api.CancelPaymentInteractor
import com.alranix.additional_caltatix.account.pay_for_card.domain.api.CancelPaymentRepository
import com.alranix.additional_caltatix.account.pay_for_card.domain.impl.CancelPaymentInteractorImpl
import org.koin.core.module.Module
import org.koin.dsl.module

object CancelPaymentModule {
    /**
     * A new Module is built on every call, so callers load the returned value rather than share
     * one instance.
     */
    fun create(): Module = module {
        single<CancelPaymentRepository> {
            CancelPaymentRepositoryImpl(get())
        }
        single<CancelPaymentInteractor> {
            CancelPaymentInteractorImpl(get())
        }
    }
}
