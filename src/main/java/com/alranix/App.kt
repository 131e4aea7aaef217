package com.alranix

import android.app.Application
import com.alranix.additional_caltatix.account.card_found.di.cardFoundModule
import com.alranix.additional_caltatix.account.card_variants.di.CardsListModule
import com.alranix.additional_caltatix.account.card_variants.di.allCardsToOrderModule
import com.alranix.additional_caltatix.account.freeze_card.di.cardFreezeManagerModule
import com.alranix.additional_caltatix.account.freeze_card.di.mainCardModule
import com.alranix.additional_caltatix.account.pay_for_card.di.CancelPaymentModule
import com.alranix.additional_caltatix.account.pay_for_card.di.payModule
import com.alranix.additional_caltatix.account.transactions.di.CardTransactionsModule
import com.alranix.additional_caltatix.account.referral_program.di.ReferralModule
import com.alranix.additional_caltatix.account.banner.di.bannerModule
import com.alranix.additional_caltatix.root.main.di.RootModule
import com.alranix.additional_caltatix.root.network.di.NetworkModule
import com.alranix.additional_caltatix.root.tokens.di.TokensModule
import com.alranix.additional_caltatix.settings.change_email.domain.di.changeEmailModule
import com.alranix.additional_caltatix.settings.change_password.di.changePasswordModule
import com.alranix.ui.helpers.TextHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * Starts Koin with every module of the app.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        TextHelper.context = applicationContext
        // A process that creates the application again (as a test host does) starts a fresh Koin.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(
                TokensModule.create(),
                NetworkModule.create(),
                RootModule.create(),
                payModule,
                CancelPaymentModule.create(),
                allCardsToOrderModule,
                CardsListModule.create(),
                cardFoundModule,
                cardFreezeManagerModule,
                mainCardModule,
                CardTransactionsModule.create(),
                ReferralModule.create(),
                changeEmailModule,
                changePasswordModule,
                bannerModule,
            )
        }
    }
}
