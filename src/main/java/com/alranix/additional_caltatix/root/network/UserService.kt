package com.alranix.additional_caltatix.root.network

import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel
import com.alranix.additional_caltatix.root.model.GetCodeSuccessModel
import com.alranix.additional_caltatix.root.model.UserData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The card service's account calls. Paths are relative to ApiSettings.baseUrl.
 */
interface UserService {

    /** Checks the password and e-mails a login code. */
    @FormUrlEncoded
    @POST("auth/login")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String
    ): GetCodeSuccessModel

    /** The logged-in user's account data. */
    @GET("user/me")
    suspend fun getUserData(): UserData

    /** The card catalogue: the card types the user may order and how they are paid. */
    @GET("cards/variants")
    suspend fun getCardVariants(): CardVariantsModel
}
