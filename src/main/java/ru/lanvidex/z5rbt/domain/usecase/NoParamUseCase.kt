/*
 * Contract for a suspending operation that takes no input and produces a value of type Out.
 */
package ru.lanvidex.z5rbt.domain.usecase

interface NoParamUseCase<out Out> {
    suspend fun execute(): Out
}
