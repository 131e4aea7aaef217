package com.alranix.additional_caltatix.root.network

import com.alranix.additional_caltatix.account.banner.data.model.BannerContentModel
import com.alranix.additional_caltatix.account.banner.data.model.BannerModel
import com.alranix.additional_caltatix.root.model.GetCodeSuccessModel
import com.alranix.additional_caltatix.root.model.UserData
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
