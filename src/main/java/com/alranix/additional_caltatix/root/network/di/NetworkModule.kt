/*
 * Wires the network layer as Koin singletons: one Gson and one OkHttpClient behind ApiInterceptor,
 * shared by both Retrofit services and the event client.
 */
package com.alranix.additional_caltatix.root.network.di

import com.alranix.additional_caltatix.root.network.ApiInterceptor
import com.alranix.additional_caltatix.root.network.ApiSettings
import com.alranix.additional_caltatix.root.network.CardPurchaseService
import com.alranix.additional_caltatix.root.network.SSEClient
import com.alranix.additional_caltatix.root.network.UserService
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {
    fun create(): Module = module {
        single { Gson() }
        // get() resolves the TokenDatabaseRepository from the Koin graph.
        single { OkHttpClient.Builder().addInterceptor(ApiInterceptor(get())).build() }
        // The interceptor sends each call to ApiSettings.baseUrl; this one only fills the builder.
        single {
            Retrofit.Builder()
                .baseUrl(ApiSettings.DEFAULT_BASE_URL)
                .client(get())
                .addConverterFactory(GsonConverterFactory.create(get()))
                .build()
        }
        single<UserService> { get<Retrofit>().create(UserService::class.java) }
        single<CardPurchaseService> { get<Retrofit>().create(CardPurchaseService::class.java) }
        // With the same client, the event stream's request also passes through ApiInterceptor, so
        // it carries the bearer token and gets the same error mapping.
        single { SSEClient(get(), get()) }
    }
}
