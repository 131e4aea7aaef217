package com.alranix

import android.app.Application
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
                changeEmailModule,
                changePasswordModule,
                bannerModule,
            )
        }
    }
}
