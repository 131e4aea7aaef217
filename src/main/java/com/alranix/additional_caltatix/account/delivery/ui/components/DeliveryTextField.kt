/*
 * Renders a labeled delivery form input in one of two modes, chosen by isDropdown. In dropdown
 * mode it draws a bordered, clickable box that only displays the value, with an optional flag from
 * countryCode and a down arrow, and onValueChange is not called there. In text mode it draws a
 * transparent single-line Material 3 TextField with the same 55dp height and border, and passes
 * edits straight to onValueChange. The caller owns the value state in both modes and must pass
 * updated values back in.
 */
package com.alranix.additional_caltatix.account.delivery.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.R
import com.alranix.additional_caltatix.account.delivery.utils.CountryUtils
import com.alranix.ui.compose.components.VSpacer

/**
 * Each parameter applies to one mode: onClick and countryCode are read only in dropdown mode,
 * while onValueChange, keyboardType and imeAction are read only in text mode.
 */
@Composable
fun DeliveryTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    isDropdown: Boolean = false,
    onClick: (() -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    countryCode: String? = null
) {
    // The label sits above the input with a 4dp gap, and both stretch to full width.
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = label, color = Color.White, fontSize = 14.sp)
        VSpacer(height = 4.dp)
        if (isDropdown) {
            // Clicks anywhere on the box, including its padding, call onClick; when onClick is
            // null the click is still taken and nothing happens.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(55.dp)
                    .border(0.5.dp, Color(0xFFCBCBCB), RoundedCornerShape(8.dp))
                    .clickable { onClick?.invoke() }
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Both null and "" skip the flag, so the text starts at the box's left
                    // padding.
                    if (!countryCode.isNullOrEmpty()) {
                        val flag = CountryUtils.countryCodeToEmojiFlag(countryCode)
                        Text(
                            text = flag,
                            modifier = Modifier.padding(end = 8.dp),
                            fontSize = 20.sp
                        )
                    }
                    
                    // An empty value shows the string resource as a gray placeholder; any
                    // non-empty value, such as "Spain", is shown in white instead.
                    val displayText = if (value.isEmpty()) stringResource(R.string.Swap_TokenSelectorTitle) else value
                    Text(
                        displayText,
                        modifier = Modifier.padding(start = 0.dp),
                        color = if (value.isEmpty()) Color.Gray else Color.White,
                        fontSize = 16.sp
                    )
                }
                // The arrow is aligned to the box's right edge on its own, apart from the Row,
                // which keeps its start alignment.
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowDown,
                    contentDescription = "Select Country",
                    modifier = Modifier.align(Alignment.CenterEnd),
                    tint = Color.White
                )
            }
        } else {
            // The indicator and container colors are transparent, so only the outer rounded border
            // outlines the field.
            TextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(55.dp)
                    .border(0.5.dp, Color(0xFFCBCBCB), RoundedCornerShape(8.dp)),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                    imeAction = imeAction
                ),
                singleLine = true  // Asegúrate de que sea de una sola línea
            )
        }
    }
}
