/*
 * Models a token refresh result as either Success carrying a VerificationSuccessModel or Error
 * carrying a message; being sealed, a when over it needs only these two branches.
 */
package com.alranix.additional_caltatix.root.tokens

import com.alranix.additional_caltatix.root.model.VerificationSuccessModel

sealed interface RefreshTokenResponse {
    class Success(val model: VerificationSuccessModel) : RefreshTokenResponse
    class Error(val message: String) : RefreshTokenResponse
}
