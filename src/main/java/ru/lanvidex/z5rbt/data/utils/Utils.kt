/*
 * Top-level helpers: one wraps a throwable into an error log entry carrying its full stack trace,
 * and the other compares dotted version strings number by number.
 */
package ru.lanvidex.z5rbt.data.utils

import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto

fun getLogByThrowable(throwable: Throwable, place: String): ErrorLogDto =
    ErrorLogDto(0, place, throwable.stackTraceToString())

/**
 * The result takes the sign of oldVersion against myVersion. For example, "1.2" against "1.10"
 * compares 2 with 10 and gives a negative value.
 */
fun compareVersions(oldVersion: String, myVersion: String): Int {
    // Если myVersion пустой, считаем версии равными
    if (myVersion.isEmpty()) return 0

    val oldNumbers = parseVersion(oldVersion)
    val myNumbers = parseVersion(myVersion)

    // Сравниваем каждое число по порядку
    val maxLength = maxOf(oldNumbers.size, myNumbers.size)
    for (i in 0 until maxLength) {
        // The shorter version is padded with zeros, so "1.2" and "1.2.0" are equal.
        val oldNum = oldNumbers.getOrElse(i) { 0 }
        val myNum = myNumbers.getOrElse(i) { 0 }
        if (oldNum != myNum) {
            return oldNum.compareTo(myNum)
        }
    }
    return 0
}

private fun parseVersion(version: String): List<Int> {
    // Each part keeps only its leading digits, so "2b" gives 2 and "beta" or "" gives 0; "1.2b.x"
    // becomes [1, 2, 0].
    return version.trim().split(".").map { part ->
        val cleanPart = part.trim()
        val match = VERSION_NUMBER.find(cleanPart)
        match?.value?.toIntOrNull() ?: 0
    }
}

private val VERSION_NUMBER = "^\\d+".toRegex() // Находит число в начале строки
