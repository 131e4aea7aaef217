/*
 * Compose text fields in the app's outlined style, all drawn by the private InputField. Each
 * public variant except InputTextPaste keeps its own text state and reports every edit to its
 * callback after updating that state; InputTextPaste leaves the text to its caller. The variants
 * differ only in label, masking, keyboard type and trailing content.
 */
package com.alranix.additional_caltatix.root.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.alranix.R
import com.alranix.ui.compose.ComposeAppTheme

/** A one-line field; it starts from text and follows it when the caller passes a new one. */
@Composable
fun InputText(placeholder: String, text: String = "", enabled: Boolean = true, onTextChanged: (String) -> Unit) {
    // Keyed on text: while the caller keeps passing "ab", typed edits stand; passing "xy" resets
    // the field to "xy".
    var value by remember(text) { mutableStateOf(text) }
    // Local state is updated before the callback, so the field shows the edit even if the caller
    // ignores it.
    InputField(value, { value = it; onTextChanged(it) }, placeholder, enabled = enabled)
}

/** A field with a clear button that shows while it holds text. */
@Composable
fun InputTextClear(label: String, onTextChanged: (String) -> Unit) {
    // Starts empty, and the caller has no way to set or reset it.
    var value by remember { mutableStateOf("") }
    val change: (String) -> Unit = { value = it; onTextChanged(it) }
    // Clear goes through change, so the caller is told of the empty text as for any other edit.
    InputField(value, change, label, trailingIcon = {
        if (value.isNotEmpty()) {
            IconButton(onClick = { change("") }) { Icon(Icons.Filled.Clear, contentDescription = null) }
        }
    })
}

/** A field that masks what is typed. */
@Composable
fun InputTextPassword(placeholder: String, onValueChanged: (String) -> Unit) {
    // Only the shown text is masked; the callback gets the plain value.
    var value by remember { mutableStateOf("") }
    InputField(
        value, { value = it; onValueChanged(it) }, placeholder,
        visualTransformation = PasswordVisualTransformation(), keyboardType = KeyboardType.Password
    )
}

/** A code field with a link that asks for a new code. */
@Composable
fun InputTextGetCode(label: String, onTextChanged: (String) -> Unit, onGetCodeClick: () -> Unit) {
    var value by remember { mutableStateOf("") }
    // KeyboardType.Number only picks the keyboard; typed characters are not filtered, so the
    // callback may get non-digits.
    InputField(value, { value = it; onTextChanged(it) }, label, keyboardType = KeyboardType.Number, trailingIcon = {
        TextButton(onClick = onGetCodeClick) { Text(stringResource(R.string.Get_Code), color = ComposeAppTheme.colors.yellowL) }
    })
}

/** A field the caller holds, with a button that puts the clipboard's text in it. */
@Composable
fun InputTextPaste(text: String, onValueChange: (String) -> Unit) {
    val clipboard = LocalClipboardManager.current
    // Paste replaces the whole text with the clipboard's text; a clipboard without text gives null
    // and changes nothing.
    InputField(text, onValueChange, null, trailingIcon = {
        TextButton(onClick = { clipboard.getText()?.let { onValueChange(it.text) } }) {
            Text(stringResource(R.string.Button_Paste), color = ComposeAppTheme.colors.yellowL)
        }
    })
}

/**
 * Stateless: it shows value, hands every change to onValueChange, and leaves the label slot empty
 * for a null label.
 */
@Composable
private fun InputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String?,
    enabled: Boolean = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    trailingIcon: @Composable () -> Unit = {},
) {
    val colors = ComposeAppTheme.colors
    // singleLine keeps each field to one line; the theme's colors set the border, label and cursor
    // by focus and enabled state.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = label?.let { { Text(it) } },
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            disabledTextColor = colors.grey_d8a,
            focusedBorderColor = colors.yellowL,
            unfocusedBorderColor = colors.grey,
            disabledBorderColor = colors.grey_0d7,
            focusedLabelColor = colors.yellowL,
            unfocusedLabelColor = colors.grey,
            disabledLabelColor = colors.grey,
            cursorColor = colors.yellowL,
        )
    )
}
