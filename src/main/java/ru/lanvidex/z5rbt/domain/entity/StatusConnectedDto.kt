/*
 * Three connection states; ordinals follow declaration order, so reordering the entries changes
 * them.
 */
package ru.lanvidex.z5rbt.domain.entity

enum class StatusConnectedDto {
    CONNECTED, CONNECTING, DISCONNECT
}
