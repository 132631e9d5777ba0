/*
 * Immutable holder for three values; the data class gives equals, hashCode, copy and
 * destructuring.
 */
package ru.lanvidex.z5rbt.presentation.utils

data class NTuple3<T1, T2, T3> (
    val t1: T1,
    val t2: T2,
    val t3: T3,
)
