/*
 * A plain Box that passes the modifier and content straight through, adding no layout or styling
 * of its own.
 */
package com.alranix.additional_caltatix.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AdaptiveContainer(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) =
    Box(modifier = modifier, content = content)
