/*
 * Contract for a suspending operation that takes one input of type In and produces a value of type
 * Out.
 */
package ru.lanvidex.z5rbt.domain.usecase

interface UseCase<in In, out Out> {
    suspend fun execute(param: In): Out
}
