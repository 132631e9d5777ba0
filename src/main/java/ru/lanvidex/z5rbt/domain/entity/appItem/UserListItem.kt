package ru.lanvidex.z5rbt.domain.entity.appItem

import ru.lanvidex.z5rbt.domain.entity.UserPassageDto

/**
 * The user's passages, as the passage list screen shows them.
 */
typealias UserListItem = List<UserPassageDto>
