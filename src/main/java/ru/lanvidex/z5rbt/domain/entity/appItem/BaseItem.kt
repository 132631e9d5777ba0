/*
 * Sealed marker type implemented by the toast and download item classes, so a when over it can be
 * exhaustive.
 */
package ru.lanvidex.z5rbt.domain.entity.appItem

sealed interface BaseItem
