/*
 * Shows a two-step date-then-time picker dialog and, on confirm, hands back the chosen moment as a
 * "dd.MM.yyyy HH:mm" string. DateTimePickerDialog owns all state: the current step, the hour and
 * minute (saved across recreation), and a DatePickerState that keeps the day as UTC-midnight
 * millis, from which selectedDate is derived. DateStep and TimeStep are stateless and only render
 * that state and report clicks. Both steps share DialogCard as their container and DialogButtons
 * for the two-button row.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.yellow
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.WheelTimePicker
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

/**
 * Built once at file level and reused, so each step does no formatter setup; the "ru" locale makes
 * the headline's month name Russian.
 */
private val ruLocale = Locale("ru")
private val headlineFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy", ruLocale)
/**
 * Output format passed to onConfirm; for example hour 9 and minute 5 appear as "09:05" after the
 * zero-padded day, month and year.
 */
private val uiFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm", ruLocale)

/**
 * Renders the dialog with default arguments and no-op callbacks inside the app theme, for preview
 * only.
 */
@ScreenPreviews
@Composable
fun PreviewDateTimePickerDialog() {
    Z5RBTTheme {
        DateTimePickerDialog(onDismiss = {}, onConfirm = {})
    }
}

/**
 * initialMillis defaults to the current time, evaluated at each call where it is omitted;
 * allowPast=false restricts both the calendar and the confirmed time to now or later.
 */
@Composable
fun DateTimePickerDialog(
    initialMillis: Long = System.currentTimeMillis(),
    allowPast: Boolean = false,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Captured once, so a change of the system zone while the dialog is shown is not picked up.
    val zone = remember { ZoneId.systemDefault() }
    // Keyed on initialMillis, but hour and minute below are seeded only on first composition and
    // are not re-seeded when it changes.
    val initialDateTime = remember(initialMillis) {
        Instant.ofEpochMilli(initialMillis).atZone(zone).toLocalDateTime()
    }
    var step by rememberSaveable { mutableStateOf(PickerStep.DATE) }
    var hour by rememberSaveable { mutableIntStateOf(initialDateTime.hour) }
    var minute by rememberSaveable { mutableIntStateOf(initialDateTime.minute) }

    // The Material date picker passes each day as UTC-midnight millis, so today's local date is
    // converted the same way for the >= comparison to line up day for day.
    val todayUtcMillis = remember {
        LocalDate.now(zone).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    }
    // Fixed when first composed, like todayUtcMillis, so a dialog left open past midnight keeps
    // the old bounds.
    val currentYear = remember { LocalDate.now(zone).year }
    // Past dates and years are blocked unless allowPast is set
    val selectableDates = remember(allowPast) {
        object : SelectableDates {
            override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                allowPast || utcTimeMillis >= todayUtcMillis

            override fun isSelectableYear(year: Int): Boolean =
                allowPast || year >= currentYear
        }
    }
    // The local date of initialMillis is stored at UTC midnight to match the picker's convention;
    // its time of day lives only in hour and minute.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialDateTime.toLocalDate()
            .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
        selectableDates = selectableDates
    )
    // Converting back through UTC, not the local zone, returns the same calendar day that was
    // selected; the value is null while no day is chosen.
    val selectedDate by remember {
        derivedStateOf {
            datePickerState.selectedDateMillis?.let {
                Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
            }
        }
    }

    // Focus is cleared and the keyboard hidden once, on first composition, so a keyboard opened by
    // a field behind the dialog does not stay over it.
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    LaunchedEffect(Unit) {
        focusManager.clearFocus()
        keyboard?.hide()
    }

    // With dismissOnClickOutside off, this lambda runs for the back press, not for taps outside;
    // usePlatformDefaultWidth off lets DialogCard set its own width.
    Dialog(
        onDismissRequest = {
            // On the time step a dismiss returns to the date step
            if (step == PickerStep.TIME) step = PickerStep.DATE else onDismiss()
        },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        DialogCard {
            when (step) {
                PickerStep.DATE -> DateStep(
                    state = datePickerState,
                    selectedDate = selectedDate,
                    onNext = { step = PickerStep.TIME },
                    onCancel = onDismiss
                )

                PickerStep.TIME -> {
                    // Recomputed on every recomposition, so the past-time check compares against
                    // the clock at that moment and does not refresh by itself as time passes.
                    val dateTime = selectedDate?.atTime(hour, minute)
                    // With allowPast off, a missing date also counts as past, which disables OK.
                    val isPastTime = !allowPast &&
                        (dateTime == null || dateTime.isBefore(LocalDateTime.now(zone)))
                    TimeStep(
                        date = selectedDate,
                        hour = hour,
                        minute = minute,
                        isPastTime = isPastTime,
                        onTimeChange = { newHour, newMinute ->
                            hour = newHour
                            minute = newMinute
                        },
                        onConfirm = {
                            if (dateTime != null) {
                                // Only reached with a non-null dateTime; the dialog does not close
                                // itself, so the caller must hide it in onConfirm.
                                onConfirm(uiFormatter.format(dateTime))
                            }
                        },
                        onBack = { step = PickerStep.DATE }
                    )
                }
            }
        }
    }
}

/**
 * Title is emptied and the mode toggle hidden, so only the calendar grid is shown; the headline
 * shows the selected day, or nothing while none is selected.
 */
@Composable
internal fun ColumnScope.DateStep(
    state: DatePickerState,
    selectedDate: LocalDate?,
    onNext: () -> Unit,
    onCancel: () -> Unit
) {
    val datepickerColors = DatePickerDefaults.colors(
        containerColor = MaterialTheme.colorScheme.background,
        weekdayContentColor = MaterialTheme.colorScheme.onSurface,
        dayContentColor = MaterialTheme.colorScheme.onSurface,
        disabledDayContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        selectedDayContentColor = Color.White,
        selectedDayContainerColor = yellow,
        todayContentColor = MaterialTheme.colorScheme.outline,
        todayDateBorderColor = MaterialTheme.colorScheme.primary,
        dividerColor = MaterialTheme.colorScheme.onSurfaceVariant
    )
    DatePicker(
        state = state,
        title = {},
        headline = {
            selectedDate?.let { date ->
                Text(
                    text = headlineFormatter.format(date),
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.titleLarge
                )
            }
        },
        showModeToggle = false,
        colors = datepickerColors
    )
    // Next stays inactive until a day is picked, which keeps selectedDate non-null on entry to the
    // time step in normal use.
    DialogButtons(
        primaryText = stringResource(R.string.dialog_next),
        secondaryText = stringResource(R.string.common_cancel),
        isPrimaryEnabled = selectedDate != null,
        onPrimaryClick = onNext,
        onSecondaryClick = onCancel
    )
}

/**
 * Stateless: hour and minute come from the dialog, and every wheel change is reported back through
 * onTimeChange.
 */
@Composable
internal fun ColumnScope.TimeStep(
    date: LocalDate?,
    hour: Int,
    minute: Int,
    isPastTime: Boolean,
    onTimeChange: (Int, Int) -> Unit,
    onConfirm: () -> Unit,
    onBack: () -> Unit
) {
    // Falls back to a generic prompt when no date is present.
    val title = date?.let { stringResource(R.string.dialog_time_for, headlineFormatter.format(it)) }
        ?: stringResource(R.string.dialog_choose_time)

    StepTitle(title, MaterialTheme.colorScheme.onSurface)

    // The wheel only takes starting values; the dialog's hour and minute stay the source of truth
    // through onTimeChange.
    WheelTimePicker(
        initialHours = hour,
        initialMinutes = minute,
        onTimeChange = onTimeChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._8gkdp)),
        dimensionResource(R.dimen._27gkdp),
        dimensionResource(R.dimen._60gkdp)
    )

    // Shown together with the disabled OK button, so the user sees why confirming does nothing.
    if (isPastTime) {
        Text(
            text = stringResource(R.string.dialog_past_time_error),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = dimensionResource(R.dimen._8gkdp))
        )
    }

    DialogButtons(
        primaryText = stringResource(R.string.common_ok),
        secondaryText = stringResource(R.string.dialog_back),
        isPrimaryEnabled = !isPastTime,
        onPrimaryClick = onConfirm,
        onSecondaryClick = onBack
    )
}

/**
 * Vertical scrolling lets the calendar and buttons stay reachable when the card is taller than the
 * window.
 */
@Composable
private fun DialogCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen._15gkdp))
            .fillMaxWidth(),
        shape = RoundedCornerShape(dimensionResource(R.dimen._5gkdp)),
        colors = CardDefaults.cardColors(MaterialTheme.colorScheme.background)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

/**
 * Primary and secondary buttons split the row equally through weight(1f).
 */
@Composable
private fun DialogButtons(
    primaryText: String,
    secondaryText: String,
    isPrimaryEnabled: Boolean,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(R.dimen._4gkdp),
                vertical = dimensionResource(R.dimen._10gkdp)
            ),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8gkdp)),
        verticalAlignment = Alignment.Top
    ) {
        // The button stays clickable when disabled; the lambda swallows the click and the grey
        // colour signals the state.
        CVButton(
            modifier = Modifier.weight(1f),
            onClick = { if (isPrimaryEnabled) onPrimaryClick() },
            text = primaryText,
            textColor = Color.White,
            color = if (isPrimaryEnabled) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            }
        )
        CVButton(
            modifier = Modifier.weight(1f),
            onClick = onSecondaryClick,
            text = secondaryText,
            textColor = Color.Black,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * Also used outside this file, which is why it is internal.
 */
@Composable
internal fun StepTitle(text: String, color: Color) {
    TextComposeDp(
        text = text,
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen._8gkdp),
            top = dimensionResource(R.dimen._10gkdp),
            bottom = dimensionResource(R.dimen._10gkdp)
        ),
        color = color,
        fontSize = 22
    )
}
