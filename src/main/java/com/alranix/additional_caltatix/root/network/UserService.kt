package com.alranix.additional_caltatix.root.network

import com.alranix.additional_caltatix.account.referral_program.data.model.PartnerPromotionRequest
import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralEarnings
import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralInfo
import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralsTree
import com.alranix.additional_caltatix.root.model.GetCodeSuccessModel
import com.alranix.additional_caltatix.root.model.UserData
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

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

    // Referral program

    @GET("referral/info")
    suspend fun getReferralInfo(): ReferralInfo

    /** The users who registered with the user's code. */
    @GET("referral/tree")
    suspend fun getReferralsTree(): ReferralsTree

    /** The users who registered with [referralCode], one of the user's referrals. */
    @GET("referral/tree/{code}")
    suspend fun getReferralSubtree(@Path("code") referralCode: String): ReferralsTree

    /** The rewards history, within [dateFrom]..[dateTo] (epoch ms) when given. */
    @GET("referral/earnings")
    suspend fun getReferralEarnings(@Query("date_from") dateFrom: Long?, @Query("date_to") dateTo: Long?): ReferralEarnings

    /** Starts a claim of the available balance to [address]; a code is e-mailed. */
    @FormUrlEncoded
    @POST("referral/claim")
    suspend fun requestClaim(@Field("address") address: String): Map<String, Any?>

    @FormUrlEncoded
    @POST("referral/claim/confirm")
    suspend fun confirmClaim(@Field("code") code: String): Map<String, Any?>

    @POST("referral/partner_promotion")
    suspend fun submitPartnerPromotion(@Body request: PartnerPromotionRequest): Map<String, Any?>
}
