/*
 * Shows a date picker dialog where only today or later dates can be chosen, and passes the
 * confirmed date to onConfirm as a "dd.MM.yyyy" string. Every date is held as epoch millis at UTC
 * midnight, the form the picker uses; localDayAsUtcMidnight converts the device's local day into
 * that form. The picker state holds the live selection, a LaunchedEffect copies it into
 * selectedDate, and the confirm button formats that value. The headline reads the picker state
 * directly and shows the same date with the month spelled out in Russian.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.primaryColor
import ru.lanvidex.z5rbt.presentation.ui.theme.yellow
import ru.lanvidex.z5rbt.presentation.ui.widget.CVTextButton

/**
 * Preview only: draws the dialog in the dark theme with callbacks that do nothing.
 */
@Preview
@Composable
fun TestDialog() {
    Z5RBTTheme(
        darkTheme = true,
        content = {
            DialogChooserDate(onConfirm = {}, onDismiss = {})
        }
    )
}

/**
 * Builds UTC midnight of the calendar day that the given Calendar shows in its own time zone. For
 * example, 23:30 on 5 March 2025 in UTC+3 becomes the millis of 2025-03-05T00:00Z.
 */
private fun localDayAsUtcMidnight(calendar: Calendar): Long {
    val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    // The clear() is needed because getInstance() fills in the current time; without it, the
    // current hour, minutes, seconds and millis would remain after set(), and the result would not
    // be midnight.
    utcCalendar.clear()
    utcCalendar.set(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    )
    return utcCalendar.timeInMillis
}

@Composable
fun DialogChooserDate(
   onDismiss: () -> Unit,
   onConfirm: (String) -> Unit,
) {

    // Starts as today's local date at UTC midnight, so the picker opens with today selected. It is nullable
    // because the picker's selection can be null, and confirming does nothing while it is.
    val selectedDate = remember { mutableStateOf<Long?>(localDayAsUtcMidnight(Calendar.getInstance())) }
    // Used only for the headline text, so its pattern can change without affecting what onConfirm
    // receives.
    val dateFormatter = remember { SimpleDateFormat("dd MMMM yyyy", Locale("ru")).apply { timeZone = TimeZone.getTimeZone("UTC") } }
    // This is the format handed to onConfirm; for example, 5 March 2025 becomes "05.03.2025".
    // Both formatters read the picker's dates in UTC, as the picker gives them.
    val outSelectedDateFormatter = remember { SimpleDateFormat("dd.MM.yyyy", Locale("ru")).apply { timeZone = TimeZone.getTimeZone("UTC") } }
    // UTC midnight of the current local day; earlier dates cannot be selected
    val todayStart = remember {
        // Calendar.getInstance() uses the default time zone; the day is then expressed as UTC
        // midnight, as the picker's dates are. The value is remembered, so it stays
        // fixed for as long as this dialog remains in composition.
        localDayAsUtcMidnight(Calendar.getInstance())
    }

    // Only the first value of selectedDate matters here, because the state is remembered; later
    // writes to selectedDate do not reach the picker.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = selectedDate.value,
        selectableDates = object : SelectableDates {
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                // Both sides are UTC midnights, so today itself passes. With todayStart =
                // 2025-03-05T00:00Z, 4 March is disabled and 5 March is allowed.
                return utcTimeMillis >= todayStart
            }

            override fun isSelectableYear(year: Int): Boolean {
                // Unlike todayStart, the current year is read again from the default-zone calendar
                // on every call, so years before it are not offered.
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                return year >= currentYear
            }
        }
    )

    // Keep the confirmed value in sync with the picker selection
    LaunchedEffect(key1 = datePickerState.selectedDateMillis) {
        // This can become null if the picker reports no selection, and the confirm button then
        // ignores clicks.
        selectedDate.value = datePickerState.selectedDateMillis
    }

    // Adds horizontal padding from a dimension resource around the dialog and leaves no vertical
    // padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen._8gkdp),
                top = 0.dp,
                end = dimensionResource(id = R.dimen._8gkdp),
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // A dismiss request and the Cancel button both call onDismiss. Confirming calls only
        // onConfirm, so closing the dialog after a choice is up to the caller.
        DatePickerDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                CVTextButton(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = dimensionResource(id = R.dimen._10gkdp),
                            bottom = 0.dp
                        ),
                    onClick = {
                        selectedDate.value?.let {
                            // The UTC zone on the formatter is what keeps the calendar day
                            // correct. A formatter in a zone west of UTC would print
                            // 2025-03-05T00:00Z as 04.03.2025.
                            onConfirm(outSelectedDateFormatter.format(Date(it)))
                        }
                    },
                    text = "Выбрать",
                    textColor = primaryColor,
                    textSize = 14,
                )
            },
            dismissButton = {
                CVTextButton(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = dimensionResource(id = R.dimen._10gkdp),
                            bottom = 0.dp
                        ),
                    onClick = onDismiss,
                    text = "Отмена",
                    textColor = Color.White,
                    textSize = 14,
                )
            },
            colors = DatePickerDefaults.colors(
                containerColor = MaterialTheme.colorScheme.secondary,
            ),
            content = {

                DatePicker(
                    state = datePickerState,
                    title = {
                        Text(
                            modifier = Modifier.padding(16.dp),
                            style = MaterialTheme.typography.titleMedium,
                            text = "Выберите дату",
                        )
                    },
                    headline = {
                        datePickerState.selectedDateMillis?.let {
                            // This shows nothing while the selection is null. It reads the picker
                            // state rather than selectedDate, so it does not wait for the
                            // LaunchedEffect to copy the value.
                            Text(
                                text = dateFormatter.format(Date(it)),
                                modifier = Modifier.padding(16.dp),
                                style = MaterialTheme.typography.titleLarge,
                            )
                        }
                    },
                    showModeToggle = false,
                    colors = DatePickerDefaults.colors(
                        weekdayContentColor = MaterialTheme.colorScheme.onSecondary,
                        dayContentColor = MaterialTheme.colorScheme.onSecondary,
                        selectedDayContentColor = Color.White,
                        selectedDayContainerColor = yellow,
                        todayContentColor = Color.White,
                        todayDateBorderColor = primaryColor,
                    ),
                )

            }

        )

    }
}
