/*
 * Shows the message from a verification Error state as an error on the given view through
 * HudHelper.
 */
package com.alranix.additional_caltatix.settings.change_email.ui.presentation

import android.view.View
import com.alranix.additional_caltatix.settings.change_email.ui.model.VerifyChangeEmailScreenState
import com.alranix.core.helpers.HudHelper

internal suspend inline fun verifyChangeEmailScreenErrorEffect(
    view: View,
    state: VerifyChangeEmailScreenState
) {
    // Any state other than Error makes this cast throw ClassCastException, so callers must check
    // the state first.
    HudHelper.show0xErrorMessage(
        view,
        "Change Email Verification Error",
        (state as VerifyChangeEmailScreenState.Error).message
    )
}
