/*
 * Builds growing tuples by chaining then calls, so a.then(b).then(c) gives NTuple3(a, b, c): each
 * step copies the earlier fields into the next larger NTuple type, up to six values.
 */
package ru.lanvidex.z5rbt.presentation.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Any value can start a chain, including null or another tuple, because the receiver T1 is
 * unconstrained.
 */
fun <T1, T2> T1.then(t2: T2) = NTuple2(this, t2)

fun <T1, T2, T3> NTuple2<T1, T2>.then(t3: T3) = NTuple3(t1, t2, t3)

fun <T1, T2, T3, T4> NTuple3<T1, T2, T3>.then(t4: T4) = NTuple4(t1, t2, t3, t4)

fun <T1, T2, T3, T4, T5> NTuple4<T1, T2, T3, T4>.then(t5: T5) = NTuple5(t1, t2, t3, t4, t5)

fun <T1, T2, T3, T4, T5, T6> NTuple5<T1, T2, T3, T4, T5>.then(t6: T6) =
    NTuple6(t1, t2, t3, t4, t5, t6)

// Combines six flows by pairing two three-flow combines into triples.
fun <T1, T2, T3, T4, T5, T6, R> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R,
): Flow<R> =
    combine(
        combine(flow, flow2, flow3) { t1, t2, t3 ->
            Triple(t1, t2, t3)
        },
        combine(flow4, flow5, flow6) { t1, t2, t3 ->
            Triple(t1, t2, t3)
        }) { t1, t4 ->
        transform(
            t1.first, t1.second, t1.third, t4.first, t4.second, t4.third
        )
    }
