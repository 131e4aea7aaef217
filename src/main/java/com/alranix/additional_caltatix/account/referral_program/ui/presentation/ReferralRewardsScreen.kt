/*
 * Shows a user's referral rewards as a list grouped by day, with a bottom sheet for choosing a
 * date range. ReferralRewardsScreen asks ReferralViewModel for earnings once, then reads its
 * screen state on each composition to set a loading flag and the item list. The filter icon opens
 * SortItemsDialog, which uses two SelectDateView chips backed by platform DatePickerDialogs; on
 * confirm the range goes to vm.sortReferralRewards. ReferralGroupedList groups items by calendar
 * day, and ListReferralTransactionItem draws each row. The helper functions format dates and
 * dollar amounts in the device's default locale and time zone.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.presentation

import android.app.DatePickerDialog
import android.util.Log
import android.widget.DatePicker
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alranix.R
import com.alranix.additional_caltatix.account.referral_program.ui.model.GetReferralEarningsScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.vm.ReferralViewModel
import com.alranix.additional_caltatix.account.referral_program.ui.vm.parseIsoDateTimeToLong
import com.alranix.additional_caltatix.root.ui.ButtonBack
import com.alranix.core.helpers.HudHelper
import com.alranix.ui.compose.ComposeAppTheme
import com.alranix.ui.compose.components.ButtonPrimaryYellow
import com.alranix.ui.compose.components.VSpacer
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Composable
fun ReferralRewardsScreen(
    vm: ReferralViewModel,
    onBackPressed: () -> Unit
) {
    val view = LocalView.current
    // Written by the when below from the view model state on each composition; ReferralGroupedList
    // reads it and the spinner overlay reads isLoading.
    val items = mutableStateOf<List<com.alranix.additional_caltatix.account.referral_program.data.model.Item>>(emptyList())
    val isLoading = mutableStateOf(true)
    val isShowSortDialog = remember { mutableStateOf(false) }
    // Default start of the range: midnight at the start of the current month in the default zone.
    // For example, at 15:42 on the 17th this gives the 1st at 00:00:00.000 of the same month,
    // while the end defaults to now.
    val initCal = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)          // первый день месяца
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    // Remembered so the sheet reopens with the last confirmed range instead of the defaults.
    val selectedDateFrom = remember { mutableStateOf(initCal.timeInMillis) }
    val selectedDateTo = remember { mutableStateOf(System.currentTimeMillis()) }

    val state = vm.getReferralEarningsScreenState

    // Keyed on Unit, so earnings are requested once when the screen enters composition and not
    // again on recomposition.
    LaunchedEffect(Unit) {
       vm.getReferralEarnings()
    }

    // Every state sets the spinner flag, but only Success replaces the items; Error and Loading
    // leave the list as it was.
    when (state) {
        is GetReferralEarningsScreenState.Error -> {
            isLoading.value = false
            // Once per Error, not on each recomposition.
            LaunchedEffect(state) {
                HudHelper.show0xErrorMessage(
                    view = view,
                    title = "Referral Earnings Error",
                    message = state.message
                )
            }
        }
        is GetReferralEarningsScreenState.Loading -> {
            isLoading.value = true
        }
        is GetReferralEarningsScreenState.Success -> {
            isLoading.value = false
            items.value = state.earnings.items
        }
    }
    // Full-screen background. The empty clickable with no indication takes touches on blank areas
    // without a ripple, so they land here rather than on anything drawn beneath.
    Image(
        painter = painterResource(id = R.drawable.app_bg),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                indication = null,
                interactionSource = MutableInteractionSource(),
            ) {},
        contentScale = ContentScale.Crop
    )
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            ButtonBack(
                onClick = onBackPressed,
            )
            // This spacer and the one after the title take equal shares of the free width, which
            // centres the title between the back button and the filter icon.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = stringResource(R.string.My_reward),
                modifier = Modifier
                    .padding(bottom = 22.dp)
                    .align(Alignment.CenterVertically),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.weight(1f))
            // Filter icon; it only raises the flag that shows SortItemsDialog below.
            Image(
                painter = painterResource(id = R.drawable.ic_manage_2),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clickable { isShowSortDialog.value = true },
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
        ReferralGroupedList(items.value)
    }
    if (isShowSortDialog.value) {
        Log.d("DAWDS", "1")
        // On confirm, the sheet closes and the range is stored so the next opening starts from it.
        // The view model is then asked to filter by that range.
        SortItemsDialog(
        onBackPressed = { isShowSortDialog.value = false },
        initDateFrom = selectedDateFrom.value,
        initDateTo = selectedDateTo.value,
        onConfirm = { dateFrom, dateTo ->
            isShowSortDialog.value = false
            selectedDateFrom.value = dateFrom
            selectedDateTo.value = dateTo
            vm.sortReferralRewards(
                dateFrom = selectedDateFrom.value,
                dateTo = selectedDateTo.value
            )
        },
    )
    }

    // Composed last, so the spinner draws over the header and list while loading.
    if (isLoading.value) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(start = 24.dp, end = 16.dp)
                    .size(48.dp),
                color = ComposeAppTheme.colors.grey,
                strokeWidth = 4.dp,
            )
        }
    }
}

/**
 * Bottom sheet for picking a From/To range. It works on its own copies of the dates, seeded from
 * initDateFrom and initDateTo, and reports them only through onConfirm. Dismissing the sheet or
 * pressing the close button calls onBackPressed and reports nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SortItemsDialog(
    initDateFrom: Long,
    initDateTo: Long,
    onBackPressed: () -> Unit,
    onConfirm: (Long, Long) -> Unit,
) {
    val view = LocalView.current // Получаем текущий View
    // Remembered, so a recomposition keeps the dates picked in this sheet.
    var selectedDateFrom by remember { mutableStateOf(initDateFrom) }
    var selectedDateTo by remember { mutableStateOf(initDateTo) }
    Log.d("DAWDS", "2")
    // The default drag handle is replaced by a full-width strip that holds a close button.
    ModalBottomSheet(
        modifier = Modifier.fillMaxWidth(),
        onDismissRequest = onBackPressed,
        containerColor = colorResource(id = R.color.grey_dialog_color),
        dragHandle = {
            Column(modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.grey_dialog_color))
                    .padding(top = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                IconButton(
                    onClick = onBackPressed,
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Close",
                        tint = colorResource(id = R.color.solid_white)
                    )
                }
            }
        }}
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
              Text(
                  text = stringResource(R.string.Select_dates),
                  modifier = Modifier.align(Alignment.CenterHorizontally),
                  color = colorResource(id = R.color.white),
                  fontSize = 20.sp,
                  fontWeight = FontWeight.Bold,
              )
            VSpacer(height = 10.dp)
            Divider(modifier = Modifier
                .background(colorResource(id = R.color.grey_3).copy(alpha = 0.15f))
                .width(140.dp)
                .align (Alignment.CenterHorizontally))
            VSpacer(height = 10.dp)
            Row(
                modifier = Modifier.padding(horizontal = 50.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(R.string.With),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = colorResource(id = R.color.white)
                )
                Spacer(modifier = Modifier.weight(1f))
                // From keeps the start of the picked day (00:00:00.000), as SelectDateView returns
                // it.
                SelectDateView(selectedDateFrom, onSelect = { selectedDateFrom = it })
            }
            VSpacer(height = 10.dp)
            Row(
                modifier = Modifier.padding(horizontal = 50.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(R.string.To),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = colorResource(id = R.color.white)
                )
                Spacer(modifier = Modifier.weight(1f))
                // The To day counts whole, up to its last millisecond.
                SelectDateView(selectedDateTo, onSelect = {
                    selectedDateTo = Calendar.getInstance().apply { timeInMillis = it; add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis - 1
                })
            }
            VSpacer(height = 40.dp)
            // Resolved here because stringResource is composable and cannot be called inside the
            // onClick lambda.
            val textError = stringResource(R.string.The_from_date_cannot_be_greater_than_the_to_date)
            // Equal days pass the check: picking the 5th for both gives From as the 5th at
            // 00:00:00.000 and To as the 5th at 23:59:59.999. The default To is the current time
            // until a To date is picked.
            ButtonPrimaryYellow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 50.dp),
                title = stringResource(R.string.Confirm),
                onClick = {
                    if (selectedDateFrom > selectedDateTo) {
                        HudHelper.showErrorMessage(view, textError)
                    } else {
                        onConfirm(selectedDateFrom, selectedDateTo)
                    }
                },
            )
            VSpacer(height = 60.dp)
        }
    }
}

/**
 * Date chip that shows a day as "dd MMM yyyy" and opens a DatePickerDialog when tapped. The label
 * follows selectedDateLong, which is seeded from date on first composition and afterwards changes
 * only through picks made here. The dialog's preset day is read from date on each composition. A
 * pick updates the label and passes the start of that day to onSelect.
 */
@Composable
fun SelectDateView(date: Long, onSelect: (Long) -> Unit) {
    val context = LocalContext.current
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = date
    val selectedDateLong = remember { mutableStateOf(date) }

    // Converted through the system default zone, so the label shows the local calendar day of the
    // timestamp.
    val localDate = Instant.ofEpochMilli(selectedDateLong.value)
        .atZone(ZoneId.systemDefault())
        .toLocalDate()
    val formattedDate = localDate.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()))

    val year = calendar.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based, which matches the month DatePickerDialog takes and returns,
    // and set() below uses the same numbering.
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    // Keyed on onSelect, so the listener is rebuilt only when the caller passes a different
    // callback.
    val onDateSet = remember(onSelect) {
        { _: DatePicker, selectedYear: Int, selectedMonth: Int, selectedDay: Int ->
            // The picked day from its start (00:00:00.000), not at the current time of day.
            val selectedCalendar = Calendar.getInstance().apply {
                set(selectedYear, selectedMonth, selectedDay, 0, 0, 0)
                set(Calendar.MILLISECOND, 0)
            }
            selectedDateLong.value = selectedCalendar.timeInMillis
            onSelect(selectedDateLong.value)
        }
    }
    // A fresh dialog is built on each composition from the current year, month and day, but it is
    // shown only when the chip is tapped.
    val datePickerDialog = DatePickerDialog(
        context,
        onDateSet,
        year,
        month,
        day
    )

    Surface(
        modifier = Modifier
            .clickable(onClick = { datePickerDialog.show() })
            .background(
                shape = RoundedCornerShape(4.dp),
                color = colorResource(id = R.color.referral_gray)
            ),
        color = Color.Transparent
    ) {
        Row(
            modifier = Modifier.width(110.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = formattedDate,
                color = Color.White,
                fontSize = 13.sp,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * groupBy keeps keys in first-seen order and items in their list order, so the order from the view
 * model sets the group order; nothing is sorted here. The key is the "dd.MM.yyyy" day of each
 * item's created time in the default zone. Each group adds two lazy items: a header, then one
 * block holding all of that day's rows.
 */
@Composable
fun ReferralGroupedList(
    items: List<com.alranix.additional_caltatix.account.referral_program.data.model.Item>
) {
    val grouped = items.groupBy { extractDateShort(parseIsoDateTimeToLong(it.created)) }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        grouped.forEach { (date, itemsInGroup) ->
            item {
                ReferralGroupHeader(date)
            }
            item {
                ReferralGroupContent(itemsInGroup)
            }
        }
    }
}

/**
 * Wraps each item, in list order, in a composable lambda that draws it with
 * ListReferralTransactionItem.
 */
fun getListComposableReferralTransactions(list: List<com.alranix.additional_caltatix.account.referral_program.data.model.Item>): List<@Composable () -> Unit> {
    val resultList = ArrayList<@Composable () -> Unit>()
    list.forEach { item ->
        val composable = @Composable {
            ListReferralTransactionItem(item)
        }
        resultList.add(composable)
    }

    return resultList
}

/**
 * Row for one reward. The icon, type label and timestamp form the left part, and the amount sits
 * on the right; both parts have weight(1f), so they split the width equally.
 */
@Composable
fun ListReferralTransactionItem(content: com.alranix.additional_caltatix.account.referral_program.data.model.Item) {
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 14.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Image(
                    modifier = Modifier
                        .clip(RoundedCornerShape(300.dp))
                        .background(Color(0xFF17181A))
                        .size(30.dp),
                    painter = painterResource(id = R.drawable.reward_icon),
                    contentDescription = null
                )
                Column(modifier = Modifier.padding(start = 20.dp)) {
                    // Any type string not listed here falls back to the same label as "CLAIM".
                    val typeStr = when (content.type) {
                        "CARD_ORDER" -> stringResource(R.string.Card_order_text)
                        "SECOND_LINE" -> stringResource(R.string.Second_line_text)
                        "SUBSCRIPTION" -> stringResource(R.string.Subscription_text)
                        "THIRD_LINE" -> stringResource(R.string.Third_line_text)
                        "CARD_RECHARGE" -> stringResource(R.string.Card_recharge_text)
                        "GIFT" -> stringResource(R.string.Gift_text)
                        "CLAIM" -> stringResource(R.string.Claim_text)
                        "FIFTH_LINE" -> stringResource(R.string.Fifth_line_text)
                        "FOURTH_LINE" -> stringResource(R.string.Fourth_line_text)
                        else -> stringResource(R.string.Claim_text)
                    }
                    Text(
                        text = typeStr,
                        color = Color.White,
                        fontSize = 12.sp
                    )
                    // Creation time shown as "yyyy-MM-dd | HH:mm" in the default locale and zone.
                    val date = extractDateLong(parseIsoDateTimeToLong(content.created))
                    Text(
                        text = date,
                        color = Color.Gray,
                        fontSize = 8.sp
                    )
                }
            }
            Text(
                text = formatAmount(content.amount),
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(1f),
                color = Color.White,
                textAlign = TextAlign.End
            )
    }
}

/**
 * Dollar string with a space between thousands and a point before the decimals, showing 2 to 6
 * fraction digits. For example, 1234.5 becomes "$1 234.50", 0.1234567 becomes "$0.123457", and
 * -5.0 becomes "$-5.00" because the sign comes after the prepended dollar sign.
 */
fun formatAmount(amount: Double): String {
    val symbols = DecimalFormatSymbols().apply {
        groupingSeparator = ' ' // Разделитель тысяч — обычный пробел
        decimalSeparator = '.'  // Разделитель дробной части — точка
    }

    // The explicit fraction limits set here replace the pattern's own fraction part, so at least
    // two decimals always show.
    val decimalFormat = DecimalFormat("#,##0.######", symbols).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 6
    }

    return "$" + decimalFormat.format(amount)
}

/**
 * Full timestamp for a row. A new formatter is created on each call and uses the device's default
 * time zone.
 */
fun extractDateLong(date: Long): String {
    return SimpleDateFormat("yyyy-MM-dd | HH:mm", Locale.getDefault()).format(Date(date))
}
/**
 * Day key for grouping: two items fall in the same group only if their times share a calendar day
 * in the default zone.
 */
fun extractDateShort(date: Long): String {
    return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(date))
}
