/*
 * Shows the message from an email-change Error state as an error on the given view through
 * HudHelper.
 */
package com.alranix.additional_caltatix.settings.change_email.ui.presentation

import android.view.View
import com.alranix.additional_caltatix.settings.change_email.ui.model.ChangeEmailScreenState
import com.alranix.core.helpers.HudHelper

internal suspend inline fun changeEmailScreenErrorEffect(
    view: View,
    state: ChangeEmailScreenState
) {
    // The state must be the Error case, or the cast throws ClassCastException.
    HudHelper.show0xErrorMessage(
        view,
        "Change Email Error",
        (state as ChangeEmailScreenState.Error).message
    )
}
