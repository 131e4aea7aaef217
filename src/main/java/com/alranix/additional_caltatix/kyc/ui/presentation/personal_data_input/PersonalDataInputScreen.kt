/*
 * Builds one input per entry in fields, and builds the submit check from the same list. Adding a
 * field there therefore adds both its input and its requirement. Each input writes its trimmed
 * text into a state map under the server's field name. Submitting sends a copy of that map, asks
 * the shared account view model to reload the user's data, then calls onNext.
 */
package com.alranix.additional_caltatix.kyc.ui.presentation.personal_data_input

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alranix.R
import com.alranix.additional_caltatix.account.order_card.ui.presentation.StepScreen
import com.alranix.additional_caltatix.account.order_card.ui.presentation.launchCall
import com.alranix.additional_caltatix.root.main.ui.view_model.RootAccountViewModel
import com.alranix.additional_caltatix.root.network.UserService
import com.alranix.additional_caltatix.root.ui.InputText
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import org.koin.java.KoinJavaComponent

/** The fields of the personal data, as the server names them, with their labels. */
private val fields = listOf(
    "first_name" to R.string.First_name,
    "last_name" to R.string.Last_name,
    "birth_date" to R.string.Birth_date,
    "country" to R.string.Country,
    "document_number" to R.string.Document_number
)

/**
 * Sends the user's personal data for identity verification (KYC); onNext follows once the server
 * has taken it and the user's data (with the KYC status it set) is being loaded again.
 */
@Composable
fun PersonalDataInputScreen(onBack: () -> Unit, onNext: () -> Unit) {
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    val userService = remember { KoinJavaComponent.get<UserService>(UserService::class.java) }
    // A snapshot state map, so the button's enabled check runs again whenever any entry changes.
    val data = remember { mutableStateMapOf<String, String>() }
    var busy by remember { mutableStateOf(false) }

    StepScreen(stringResource(R.string.Personal_data_title), onBack) {
        // Text is stored trimmed: " Ann " is sent as Ann, and input of only spaces counts as
        // empty.
        fields.forEach { (name, label) ->
            InputText(placeholder = stringResource(label)) { data[name] = it.trim() }
            VSpacer(12.dp)
        }
        VSpacer(18.dp)
        // Enabled only when every key in fields has a non-empty value and busy is false.
        ButtonPrimaryYellow(
            Modifier.fillMaxWidth(), stringResource(R.string.Kyc_submit),
            onClick = {
                scope.launchCall(view, { busy = it }) {
                    // toMap hands the service a plain copy rather than the observable state map.
                    userService.sendPersonalData(data.toMap())
                    // The reload is launched, not awaited, so onNext can run before the new KYC
                    // status arrives.
                    KoinJavaComponent.getKoin().get<RootAccountViewModel>().refreshUserData()
                    onNext()
                }
            },
            enabled = !busy && fields.all { !data[it.first].isNullOrEmpty() }
        )
    }
}
