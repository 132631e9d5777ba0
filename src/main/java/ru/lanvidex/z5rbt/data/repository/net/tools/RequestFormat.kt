/*
 * Runtime-visible function annotation that selects a request body format, JSON by default.
 */
package ru.lanvidex.z5rbt.data.repository.net.tools

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestFormat(
    val value: ConverterFormat = ConverterFormat.JSON
)
