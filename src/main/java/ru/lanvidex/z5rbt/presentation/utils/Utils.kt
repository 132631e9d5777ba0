/*
 * Helpers for the presentation layer that scale byte counts and milli-unit readings into larger
 * units and decide when a scrolled lazy list should request the next page. Others copy text to the
 * clipboard with a toast, format dates with fixed patterns, and check date ranges against each
 * other or the current moment. The functions share no state and need no call order. Date checks
 * parse strings with SimpleDateFormat, so inputs must match the given pattern.
 */
package ru.lanvidex.z5rbt.presentation.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.presentation.R

/**
 * Форматирует размер файла в удобочитаемый вид.
 *
 * @param bytes   размер в байтах; если `null` — считаем 0
 * @param units   массив единиц, от меньшей к большей (шаг 1024)
 * @return строка из целой части значения и единицы
 */
fun formatFileSize(
    bytes: Long?,
    units: Array<String>
): String {
    if (bytes == null) return "0 ${units[0]}"
    var value = bytes.toDouble()
    var index = 0
    // The loop stops at the last unit, so 3_000_000 with ["B", "KB", "MB"] divides twice to about
    // 2.86, and toInt truncates that to "2 MB".
    while (value >= 1024 && index < units.size - 1) {
        value /= 1024
        index++
    }
    return "${value.toInt()} ${units[index]}"
}

/** Напряжение из «мВ» в «мВ/В» */
fun Int?.formatVoltage(): String = formatMilli(this, arrayOf("мВ", "В"))

/** Ток из «мA» в «мA/А» */
fun Int?.formatAmperage(): String = formatMilli(this, arrayOf("мA", "A"))

/**
 * Steps by 1000 and prints the raw Double, so 1500 gives "1.5 В" and 999 gives "999.0 мВ".
 */
private fun formatMilli(value: Int?, units: Array<String>): String {
    if (value == null) return "0 ${units[0]}"
    var v = value.toDouble()
    var idx = 0
    while (v >= 1000 && idx < units.size - 1) {
        v /= 1000
        idx++
    }
    return "$v ${units[idx]}"
}

fun loadingPageByScroll(listState: LazyListState, list: List<*>, increment: MutableState<Boolean>, sendCommand: () -> Unit) {
    // Paging is considered only when the list has more than 8 items.
    if (list.isNotEmpty() && list.size > 8) {
        var total = listState.layoutInfo.visibleItemsInfo.lastIndex
        var totalCount = listState.layoutInfo.totalItemsCount
        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.size
        val firstVisibleIndex = listState.firstVisibleItemIndex
        // Both counts are reduced by 8 only when both exceed 8, which makes the trigger fire
        // before the real end of the list.
        if (totalCount - 8 > 0 && total - 8 > 0) {
            totalCount -= 8
            total -= 8
        }
        // Example: 30 items, 10 visible, first visible index 12. The values become total 1 and
        // totalCount 22, and 10 + 12 = 22 >= 22, so sendCommand runs when increment is true.
        if (increment.value && lastVisibleIndex + firstVisibleIndex >= totalCount && firstVisibleIndex >= 0 && totalCount >= total) {
            sendCommand()
        }
    }
}

fun copyToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("copied_text", text)
    clipboard.setPrimaryClip(clip)
    // The toast text comes from a string resource that is formatted with the copied text.
    Toast.makeText(context, context.getString(R.string.common_copied, text), Toast.LENGTH_SHORT).show()
}

fun getDayToday(): String {
    val currentDate = System.currentTimeMillis()
    // Minute precision with a fixed Russian locale, unlike getFullDate, which uses the default
    // locale and seconds.
    val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("ru"))
    return dateFormat.format(currentDate)
}

fun getDay20Years(): String {
    val calendar = Calendar.getInstance()
    // Shifts the current moment 20 years forward before formatting.
    calendar.add(Calendar.YEAR, 20)
    val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("ru"))
    return dateFormat.format(calendar.timeInMillis)
}

fun getDay1Years(): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.YEAR, 1)
    val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("ru"))
    return dateFormat.format(calendar.timeInMillis)
}

fun getFullDate(date: Date): String {
    val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()) // Full date
    return dateFormat.format(date)
}

fun isTodayBetween(dateFrom: String?, dateTo: String?, pattern: String = "dd.MM.yyyy HH:mm:ss"): Boolean {
    // A missing end date counts as unbounded and gives true, whatever the start is. Identical
    // strings, including an empty range, give false.
    if (dateFrom == null && dateTo == null) {
        return true
    }
    if (dateTo == null) {
        return true
    }
    if (dateFrom == dateTo) {
        return false
    }

    return try {
        dateFrom?.let {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            val dDateFrom = sdf.parse(dateFrom) as Date
            val dDateTo = sdf.parse(dateTo) as Date
            // The current moment is formatted and then reparsed, so it is cut to the pattern's
            // precision before it is compared.
            val dToday = sdf.parse(sdf.format(Date())) as Date
            // Both ends of the range are inclusive.
            return (dDateFrom..dDateTo).contains(dToday)
        } ?: run {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            val dDateTo = sdf.parse(dateTo) as Date
            val dToday = sdf.parse(sdf.format(Date())) as? Date ?: return true
            // With no start date, the result is true only while now is strictly before dateTo.
            return dToday < dDateTo
        }
    } catch (e: Exception) {
        logging("e ${e.message}")
        e.printStackTrace()
        false
    }
}

/**
 * With both dates present, only their order is checked (from strictly before to). The current time
 * is used only when dateFrom is null.
 */
fun isDayBetween(dateFrom: String?, dateTo: String?, pattern: String = "dd.MM.yyyy HH:mm:ss"): Boolean {
    if (dateFrom == null && dateTo == null) {
        return true
    }
    if (dateTo == null) {
        return true
    }
    if (dateFrom == dateTo) {
        return false
    }
    return try {
        dateFrom?.let {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            val dDateFrom = sdf.parse(dateFrom) as? Date ?: return true
            val dDateTo = sdf.parse(dateTo) as Date
            return dDateFrom < dDateTo
        } ?: run {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            val dDateTo = sdf.parse(dateTo) as Date
            val dToday = sdf.parse(sdf.format(Date())) as? Date ?: return true
            dToday < dDateTo
        }
    } catch (e: Exception) {
        logging("e ${e.message}")
        e.printStackTrace()
        false
    }
}

fun getTimeFromInt(value: Int): String {
    // Input is milliseconds, for example 125000 → "02:05". Minutes are not wrapped, so 3_600_000 →
    // "60:00".
    val seconds = value / 1000
    val minutes = seconds / 60
    val remainingSeconds = seconds % 60
    val formattedTime = String.format("%02d:%02d", minutes, remainingSeconds)
    return formattedTime
}
