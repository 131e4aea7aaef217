package com.alranix.additional_caltatix.root.network

import com.alranix.additional_caltatix.account.card_variants.data.model.CardVariantsModel
import com.alranix.additional_caltatix.account.referral_program.data.model.PartnerPromotionRequest
import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralEarnings
import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralInfo
import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralsTree
import com.alranix.additional_caltatix.account.banner.data.model.BannerContentModel
import com.alranix.additional_caltatix.account.banner.data.model.BannerModel
import com.alranix.additional_caltatix.root.model.GetCodeSuccessModel
import com.alranix.additional_caltatix.root.model.UserData
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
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

    /** The card catalogue: the card types the user may order and how they are paid. */
    @GET("cards/variants")
    suspend fun getCardVariants(): CardVariantsModel

    /** Sends a one-time code to the phone number (international form, e.g. "+4915112345678"). */
    @FormUrlEncoded
    @POST("user/phone/code")
    suspend fun sendPhoneCode(@Field("phone") phone: String): Map<String, Any?>

    /** Checks the code sent to the phone; the number then counts as the user's verified phone. */
    @FormUrlEncoded
    @POST("user/phone/verify")
    suspend fun verifyPhone(@Field("phone") phone: String, @Field("code") code: String): Map<String, Any?>

    /** Sends the user's personal data for identity verification (KYC); the reply holds "kyc_status". */
    @FormUrlEncoded
    @POST("kyc/personal_data")
    suspend fun sendPersonalData(@FieldMap data: Map<String, String>): Map<String, Any?>

    /** Saves where a physical card is to be delivered. */
    @FormUrlEncoded
    @POST("user/delivery_address")
    suspend fun saveDeliveryAddress(@FieldMap address: Map<String, String>): Map<String, Any?>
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
    // Change e-mail and banners

    /** Mails a code to the account's current address [oldEmail]. */
    @FormUrlEncoded
    @POST("account/change_email")
    suspend fun changeEmail(@Field("email") oldEmail: String): GetCodeSuccessModel

    /** Sets [newEmail] when [code] is the one mailed to [oldEmail]; the reply's "message" says so. */
    @FormUrlEncoded
    @POST("account/verify_change_email")
    suspend fun verifyChangeEmail(
        @Field("old_email") oldEmail: String,
        @Field("new_email") newEmail: String,
        @Field("code") code: String
    ): Map<String, Any?>

    /** The banners the user has not dismissed, in [locale]'s language. */
    @GET("banners")
    suspend fun getBanners(@Query("locale") locale: String): List<BannerModel>

    @GET("banners/{id}")
    suspend fun getBannerContent(@Path("id") bannerId: Int, @Query("locale") locale: String): BannerContentModel

    @POST("banners/{id}/dismiss")
    suspend fun dismissBanner(@Path("id") bannerId: Int): Map<String, Any?>
}
