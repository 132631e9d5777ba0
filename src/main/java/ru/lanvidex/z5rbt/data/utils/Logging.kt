package ru.lanvidex.z5rbt.data.utils

import android.util.Log

private const val TAG = "Z5RBT"

/**
 * The app's own debug log, written to logcat.
 */
fun logging(message: String) {
    Log.d(TAG, message)
}
