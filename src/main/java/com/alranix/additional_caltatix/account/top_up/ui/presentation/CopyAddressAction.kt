/*
 * Click handler for the address copy icon. It shows a success message attached to the given view,
 * then passes the payment model's address to TextHelper.copyText.
 */
package com.alranix.additional_caltatix.account.top_up.ui.presentation

import android.view.View

import com.alranix.R
import com.alranix.additional_caltatix.account.setup_pay_for_card.data.model.RequestPayForCardResponseModel
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.helpers.TextHelper

/**
 * Action for copy address button
 */
internal class CopyAddressAction(private val view: View, private val payModel: RequestPayForCardResponseModel) : () -> Unit {

    /**
     * The message and the copy both use the view and model captured when the action was built, so
     * a stale model copies a stale address.
     */
    override fun invoke() {
        HudHelper.show0xSuccessMessage(
            view = view,
            message = view.context.getString(R.string.Hud_Text_Copied)
        )
        TextHelper.copyText(payModel.address)
    }
}
