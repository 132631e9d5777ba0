/*
 * Maps true to 1; false and null both map to 0.
 */
package ru.lanvidex.z5rbt.data.utils.extensional

inline val Boolean?.int: Int
    get() = if (this == true) 1 else 0
