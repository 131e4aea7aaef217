package com.alranix.additional_caltatix.account.pay_for_card.di

import com.alranix.additional_caltatix.account.pay_for_card.ui.view_model.PayViewModel
import org.koin.dsl.module

val payModule = module {

    // factory builds a new PayViewModel on every request, so no view model state is shared between
    // callers.
    factory <PayViewModel>{
        PayViewModel(get())
    }
    // The cancel-payment repository and interactor it needs are bound in CancelPaymentModule.

}
