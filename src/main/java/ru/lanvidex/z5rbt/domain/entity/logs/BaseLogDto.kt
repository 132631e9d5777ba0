/*
 * Empty marker type that lets error and info log records share one list.
 */
package ru.lanvidex.z5rbt.domain.entity.logs

interface BaseLogDto
