/*
 * Shows one date group's items: getListComposableReferralTransactions turns the list into
 * composables, and the result is handed to CellLawrenceSection. ReferralGroupContent is the
 * LazyItemScope shortcut that builds this section and invokes it.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alranix.additional_caltatix.account.referral_program.data.model.Item
import com.alranix.ui.compose.components.CellLawrenceSection

class ItemsForDateSection(private val itemsForDate: List<Item>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CellLawrenceSection(getListComposableReferralTransactions(itemsForDate))
    }
}

@Composable
fun LazyItemScope.ReferralGroupContent(items: List<Item>) = ItemsForDateSection(items)(this)
