package com.alranix.additional_caltatix.account.root.ui.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel

/**
 * The logged-in area.
 */
@Composable
fun AccountFound() {
    Text(RootAccountViewModel.userEmail)
}
