/*
 * Pairs a version string with a URL as an immutable value that has generated equality.
 */
package ru.lanvidex.z5rbt.domain.entity

data class LastDownloadDto(val version: String, val url: String)
