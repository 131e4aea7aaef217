/*
 * Renders card transactions as a lazy list split by day, with one header item and then that day's
 * rows. groupBy keeps the days in the order their first transaction appears. A day's later
 * transactions join its group even when other days come between them in the input. Each row is
 * clickable and hands its transaction to onItemClick.
 */
package com.alranix.additional_caltatix.account.transactions.ui.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.additional_caltatix.root.tokens.model.SSECardTransaction
import com.alranix.ui.compose.ComposeAppTheme
import java.util.Locale

/** Transactions under a header for each day, in the order given. */
@Composable
fun GroupedList(items: List<SSECardTransaction>, onItemClick: (SSECardTransaction) -> Unit) {
    LazyColumn(Modifier.fillMaxWidth()) {
        // created is ISO ("2025-01-31T12:00:00.000"), so its date part names the day.
        items.groupBy { it.created.substringBefore('T') }.forEach { (day, dayItems) ->
            item { Text(day, Modifier.padding(top = 12.dp, bottom = 4.dp), color = ComposeAppTheme.colors.grey, fontSize = 14.sp) }
            // Keys must be unique across the whole list, not only within a day, and LazyColumn
            // rejects a repeated key.
            items(dayItems, key = { it.id }) { TransactionRow(it, onItemClick) }
        }
    }
}

/** One transaction: its title and status, and the signed amount. */
@Composable
fun TransactionRow(item: SSECardTransaction, onItemClick: (SSECardTransaction) -> Unit) {
    Row(Modifier.fillMaxWidth().clickable { onItemClick(item) }.padding(vertical = 10.dp)) {
        Column(Modifier.weight(1f)) {
            Text(item.title, color = Color.White, fontSize = 16.sp)
            Text(item.transactionStatus, color = ComposeAppTheme.colors.grey, fontSize = 13.sp)
        }
        // Locale.US keeps a dot as the decimal mark. 12.5 shows as +12.50 and -3 as -3.00. 0 shows
        // as +0.00 in white, since only positive amounts are yellow.
        Text(
            String.format(Locale.US, "%+.2f", item.changeAmount),
            color = if (item.changeAmount > 0) ComposeAppTheme.colors.yellowL else Color.White,
            fontSize = 16.sp
        )
    }
}
