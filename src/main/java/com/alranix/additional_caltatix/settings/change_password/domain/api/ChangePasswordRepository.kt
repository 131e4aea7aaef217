package com.alranix.additional_caltatix.settings.change_password.domain.api

import com.alranix.additional_caltatix.root.model.GetCodeResponseModel
import com.alranix.additional_caltatix.settings.change_password.domain.model.VerifyChangePasswordResponse

/**
 * Changes the account's password in two steps: a code is mailed when the old password is right,
 * then the code sets the new password. Results come through onResponse, on a network thread.
 */
interface ChangePasswordRepository {

    fun changePassword(
        accessToken: String,
        email: String,
        oldPassword: String,
        onResponse: (GetCodeResponseModel) -> Unit
    )

    fun verifyChangePassword(
        accessToken: String,
        email: String,
        code: String,
        newPassword: String,
        onResponse: (VerifyChangePasswordResponse) -> Unit
    )
}
