/*
 * Shows a bottom sheet in which the user types a numeric PIN of 4 or 6 digits and saves it once it
 * passes a pattern check. Keystrokes go to an invisible text field, and the row of bordered cells
 * draws the digits it holds. Each edit is filtered, stored in `pin` and run through `validatePin`,
 * whose result decides whether Save is enabled. Tapping the cell row moves focus to that field,
 * and Save hands the raw digit string to the caller.
 */
package com.alranix.additional_caltatix.account.pin_code.ui.presentation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alranix.R
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer

/**
 * `pinType` picks the length rule: 2 fixes six digits, 3 starts at four and shows a 4/6 toggle,
 * and any other value fixes four digits with no toggle. `onSave` receives the PIN only while Save
 * is enabled, and `onDismiss` runs for both the close icon and the sheet's own dismiss request.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PinCodeInputDialog(
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
    pinType: Int = 3
) {
    // Kept in state because the toggle can change it at runtime. The hidden field's length limit,
    // the number of cells drawn and `validatePin` all read it.
    var pinLength by remember { mutableStateOf(if (pinType == 2) 6 else 4) }
    var pin by remember { mutableStateOf("") }
    // Chooses whether the cells show the real digits or a bullet, and which eye icon is drawn.
    var showPin by remember { mutableStateOf(false) }
    // Tracks the last result of `validatePin` and enables or disables Save. It changes only on an
    // accepted edit or a length switch.
    var isValidPin by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Keys the `LaunchedEffect` at the end of this function. Nothing sets it back to false, so the
    // effect fires only on the first tap, and later taps rely on the direct `requestFocus` in the
    // click handler.
    var isKeyboardVisible by remember { mutableStateOf(false) }
    // Opens the sheet fully expanded, with no half-height resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Returns true only when the length matches `pinLength` and no window of three adjacent digits
    // is a repeat or a step of ±1. With length 4, windows start at 0 and 1. "1357" passes, "4443"
    // fails on "444", "1123" fails on "123", and "9875" fails on "987".
    fun validatePin(s: String): Boolean {
        if (s.length != pinLength) return false
        // No 3 consecutive same digits (e.g., 111, 222...)
        for (i in 0..s.length-3) {
            if (s[i] == s[i+1] && s[i+1] == s[i+2]) return false
        }
        // No 3 consecutive ascending or descending digits (e.g., 123, 321)
        for (i in 0..s.length-3) {
            // `digitToInt` throws on a non-digit character. The `onValueChange` filter below
            // admits only strings made entirely of digits, so this input is always digits.
            val d1 = s[i].digitToInt()
            val d2 = s[i+1].digitToInt()
            val d3 = s[i+2].digitToInt()
            if (d2 == d1+1 && d3 == d2+1) return false
            if (d2 == d1-1 && d3 == d2-1) return false
        }
        return true
    }

    // Both the sheet's dismiss request and the close icon call the same `onDismiss`. The sheet
    // keeps no state of its own that needs clearing.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        containerColor = colorResource(id = R.color.grey_dialog_color)
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)) {
            // X закрытие
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)) {
                IconButton(onClick = onDismiss, modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(30.dp)) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }
            // Title
            Text(
                text = stringResource(R.string.PinCodeInput_Title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 16.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
                textAlign = TextAlign.Center
            )
            // The 120.dp side padding narrows the 1.dp line to a short centred rule under the
            // title.
            Divider(
                modifier = Modifier
                    .padding(horizontal = 120.dp)
                    .background(Color.White.copy(alpha = 0.15f))
                    .fillMaxWidth()
                    .height(1.dp)
            )
            // Subtitle
            Text(
                text = stringResource(R.string.PinCodeInput_Subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 24.dp),
                fontSize = 16.sp,
                color = Color.White,
                textAlign = TextAlign.Center
            )
            // Переключатель длины PIN-кода (4/6)
            if (pinType == 3) {
                // Shown only when `pinType` is 3. For any other type the length was fixed when
                // `pinLength` was first created.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White.copy(alpha = 0.1f)),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each option is clipped to this shape before its background and click
                        // area are applied. The highlight and the ripple therefore follow the
                        // rounded corners.
                        val buttonShape = RoundedCornerShape(8.dp)
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(buttonShape)
                                .background(if (pinLength == 4) colorResource(id = R.color.light_grey) else Color.Transparent)
                                .clickable {
                                    // The guard makes tapping the already-selected length a no-op.
                                    // The typed PIN is kept unless the length actually changes.
                                    if (pinLength != 4) {
                                        pinLength = 4
                                        pin = ""
                                        isValidPin = false
                                        // `validatePin("")` is false because an empty string never
                                        // matches a length of 4 or 6. After a switch, the cleared
                                        // PIN leaves Save disabled.
                                        isValidPin = validatePin("")
                                    }
                                }
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.PinCodeInput_Length_4),
                                color = if (pinLength == 4) Color.Black else Color.White,
                                fontSize = 16.sp
                            )
                        }
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(buttonShape)
                                .background(if (pinLength == 6) colorResource(id = R.color.light_grey) else Color.Transparent)
                                .clickable {
                                    // Mirrors the 4-digit option. Switching to 6 clears the PIN so
                                    // a shorter entry never carries over into the new length.
                                    if (pinLength != 6) {
                                        pinLength = 6
                                        pin = ""
                                        isValidPin = false
                                        isValidPin = validatePin("")
                                    }
                                }
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.PinCodeInput_Length_6),
                                color = if (pinLength == 6) Color.Black else Color.White,
                                fontSize = 16.sp
                            )
                        }
                    }
                }
                VSpacer(24.dp)
            }

            // PIN cells and visibility icon on the same row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Moves focus into the invisible `TextField` below, which is what brings
                        // up the numeric keyboard. The cells themselves take no input.
                        focusRequester.requestFocus()
                        isKeyboardVisible = true
                    }
                    .padding(horizontal = 32.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // PIN ячейки
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Draws exactly `pinLength` cells. Cells past the typed length stay empty,
                        // so with `pin` = "12" and length 6 the row shows two filled cells and
                        // four blank ones.
                        for (i in 0 until pinLength) {
                            PinCell(
                                value = if (i < pin.length) {
                                    // Masked cells show a bullet, and a tap on the eye icon
                                    // reveals the real digits.
                                    if (showPin) pin[i].toString() else "•"
                                } else {
                                    ""
                                },
                                modifier = Modifier.padding(horizontal = 4.dp)
                            )
                        }
                    }
                }
                // Keeps the eye icon apart from the cells. The cell box takes the remaining width
                // through its weight.
                Spacer(modifier = Modifier.width(12.dp))
                // Иконка глаза
                Image(
                    painter = painterResource(id = if (showPin) R.drawable.ic_password_showed else R.drawable.ic_password_hidden),
                    contentDescription = if (showPin) "Hide PIN" else "Show PIN",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { showPin = !showPin }
                )
            }

            // Скрытое поле для ввода с клавиатуры
            TextField(
                value = pin,
                onValueChange = { newValue ->
                    if (newValue.length <= pinLength && newValue.all { it.isDigit() }) {
                        // Any edit that is too long or contains a non-digit is dropped as a whole
                        // and the previous value stays. For example, pasting "12a4" or typing a
                        // fifth digit at length 4 leaves `pin` unchanged.
                        pin = newValue
                        // Validation runs on every accepted edit. Deleting a digit from a valid
                        // PIN disables Save again at once.
                        isValidPin = validatePin(newValue)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .alpha(0f),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Color.Transparent,
                    unfocusedTextColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )

            // Save button
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // `onSave` gets `pin` exactly as typed. No further check runs here, so the caller
                // relies on `enabled` having gated the tap.
                ButtonPrimaryYellow(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.Button_Save),
                    onClick = {
                        onSave(pin)
                    },
                    enabled = isValidPin
                )
            }
            // Bottom spacing below the Save button, inside the sheet.
            VSpacer(60.dp)
        }
    }

    // Управление видимостью клавиатуры
    LaunchedEffect(isKeyboardVisible) {
        // The key starts false, so the first composition does nothing. The effect requests focus
        // once, when a tap turns the flag to true.
        if (isKeyboardVisible) {
            focusRequester.requestFocus()
        }
    }
}

/**
 * A single display cell for the input dialog. The caller's modifier comes before `width` and
 * `height`, so the caller's 4.dp horizontal padding lies outside the 36.dp bordered area, and each
 * cell takes 44.dp of row width.
 */
@Composable
private fun PinCell(value: String, modifier: Modifier = Modifier) {
    val cellShape = RoundedCornerShape(8.dp)
    // The transparent fill lets the sheet colour show through, and only the 1.dp white border and
    // the text are visible.
    Surface(
        modifier = modifier
            .width(36.dp)
            .height(56.dp),
        shape = cellShape,
        color = Color.Transparent,
        border = BorderStroke(1.dp, Color.White)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = value,
                color = Color.White,
                fontSize = 24.sp
            )
        }
    }
}

/**
 * A larger standalone cell that takes its text as given and applies no masking. Its 8.dp padding
 * sits outside the 2.dp border, and the 47 by 68 dp size is set on the inner box.
 */
@Composable
fun PinCodeCell(text: String) {
    val shape = RoundedCornerShape(12.dp)
    // The shape is applied to the Surface, so the rounded 12.dp border surrounds the fixed-size
    // inner box.
    Surface(
        modifier = Modifier.padding(8.dp), // Spacing around the cell
        shape = shape,
        color = Color.Transparent,
        border = BorderStroke(2.dp, Color.White)
    ) {
        Box(
            modifier = Modifier
                .height(68.dp)
                .width(47.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = Color.White,
                fontSize = 30.sp
            )
        }
    }
}
