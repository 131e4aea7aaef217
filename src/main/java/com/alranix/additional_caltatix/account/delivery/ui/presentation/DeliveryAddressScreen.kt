/*
 * Collects a delivery address as local Compose state and posts it to UserService when Save is
 * pressed. The country comes from a dropdown over CountryUtils.countries() and is stored as its
 * (code, name) pair, so the field shows the name while the request sends the code. The button
 * stays disabled while busy is true, and only launchCall's callback sets busy.
 */
package com.alranix.additional_caltatix.account.delivery.ui.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.alranix.R
import com.alranix.additional_caltatix.account.delivery.ui.components.DeliveryTextField
import com.alranix.additional_caltatix.account.delivery.utils.CountryUtils
import com.alranix.additional_caltatix.account.order_card.ui.presentation.StepScreen
import com.alranix.additional_caltatix.account.order_card.ui.presentation.launchCall
import com.alranix.additional_caltatix.root.network.UserService
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import org.koin.java.KoinJavaComponent

/** Where a physical card is to be sent; onNext follows once the server has saved the address. */
@Composable
fun DeliveryAddressScreen(onBack: () -> Unit, onNext: () -> Unit) {
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // Looked up from Koin once, when the screen enters composition, so Koin must already hold a
    // UserService definition.
    val userService = remember { KoinJavaComponent.get<UserService>(UserService::class.java) }
    // Remembered, so the display name of every ISO country is built and sorted once instead of on
    // each recomposition.
    val countries = remember { CountryUtils.countries() }
    // Null until a country is picked; Save stays disabled while it is null.
    var country by remember { mutableStateOf<Pair<String, String>?>(null) }
    var showCountries by remember { mutableStateOf(false) }
    var city by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }
    var postalCode by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }

    StepScreen(stringResource(R.string.Delivery_title), onBack) {
        Box {
            DeliveryTextField(
                label = stringResource(R.string.Country), value = country?.second.orEmpty(), onValueChange = {},
                isDropdown = true, onClick = { showCountries = true }, countryCode = country?.first
            )
            // heightIn caps the menu at 320dp so the long country list scrolls instead of filling
            // the screen.
            DropdownMenu(showCountries, { showCountries = false }, Modifier.heightIn(max = 320.dp)) {
                countries.forEach { item ->
                    DropdownMenuItem(text = { Text(item.second) }, onClick = { country = item; showCountries = false })
                }
            }
        }
        VSpacer(12.dp)
        DeliveryTextField(stringResource(R.string.City), city, { city = it })
        VSpacer(12.dp)
        DeliveryTextField(stringResource(R.string.Street_address), address, { address = it })
        VSpacer(12.dp)
        DeliveryTextField(stringResource(R.string.Postal_code), postalCode, { postalCode = it }, imeAction = ImeAction.Done)
        VSpacer(30.dp)
        // Fields holding only whitespace count as empty; a city of "  ", for example, keeps Save
        // disabled.
        ButtonPrimaryYellow(
            Modifier.fillMaxWidth(), stringResource(R.string.Save_address),
            onClick = {
                scope.launchCall(view, { busy = it }) {
                    // country!! holds because the button is enabled only while country is
                    // non-null; the keys sent are country, city, address and postal_code.
                    userService.saveDeliveryAddress(
                        mapOf("country" to country!!.first, "city" to city, "address" to address, "postal_code" to postalCode)
                    )
                    // Reached only when saveDeliveryAddress returns without throwing, so the next
                    // step follows a saved address.
                    onNext()
                }
            },
            enabled = !busy && country != null && listOf(city, address, postalCode).all { it.isNotBlank() }
        )
    }
}
