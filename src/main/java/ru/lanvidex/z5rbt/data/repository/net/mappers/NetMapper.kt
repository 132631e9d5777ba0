/*
 * Turns a network PassUser into the domain UserPassageDto. Missing text fields become empty
 * strings, and the timestamp and validity dates go through shared date formatters.
 */
package ru.lanvidex.z5rbt.data.repository.net.mappers

import ru.lanvidex.z5rbt.data.entity.net.PassUser
import ru.lanvidex.z5rbt.data.utils.formatDateFromLong
import ru.lanvidex.z5rbt.data.utils.formatDateFromRfc
import ru.lanvidex.z5rbt.domain.entity.UserPassageDto

class NetMapper{

    /**
     * Only pid is passed through as is. Every other text field falls back to an empty string
     * through orEmpty.
     */
    fun mapperUserPassage(pass: PassUser): UserPassageDto {
        return UserPassageDto(
            cidCertificate = pass.cid.orEmpty(),
            nameDestination = pass.phone.orEmpty(),
            fileCert = pass.file.orEmpty(),
            uuidPoint = pass.pid,
            keyAccess = pass.key.orEmpty(),
            dateCreate = formatDateFromLong(pass.ts),
            startDay = formatDateFromRfc(pass.vfrom),
            endDay = formatDateFromRfc(pass.vto),
            name = pass.name.orEmpty(),
        )
    }
}
