/*
 * When invoked, shows a "copied" success message on the view, then passes the response model's
 * address to TextHelper.copyText.
 */
package com.alranix.additional_caltatix.account.pay_for_card.ui.presentation

import android.view.View

import com.alranix.additional_caltatix.account.setup_pay_for_card.data.model.RequestPayForCardResponseModel
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.helpers.TextHelper

internal class CopyPayAddressAction(
    private val view: View,
    private val payModel: RequestPayForCardResponseModel
) : () -> Unit {

    override fun invoke() {
        // The view supplies both the HUD target and the context used to resolve the message
        // string.
        HudHelper.show0xSuccessMessage(view, view.context.getString(com.alranix.R.string.Hud_Text_Copied))
        TextHelper.copyText(payModel.address)
    }
}
