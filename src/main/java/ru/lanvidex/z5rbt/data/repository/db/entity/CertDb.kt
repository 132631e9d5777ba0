/*
 * Room entity for the certs table, one row per certificate: its chain as raw bytes (passage,
 * intermediate and an optional root), a wrapped key with its vector, user and root comments, a
 * counter and validity dates held as text.
 */
package ru.lanvidex.z5rbt.data.repository.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "certs",
)
class CertDb(
    @PrimaryKey(autoGenerate = true)
    var idCert: Long = 0,  // ID для таблицы
    var typeCert: String,  // Тип сертификата
    var cidCert: String,
    var commentUser: String = "",  // Пользовательский комментарий
    var commentRoot: String = "",
    var counterCert: Int = 0,
    var aliasKeyCert: String,
    var wrappedKey: ByteArray,
    var vectorWrapped: ByteArray,
    var passageCertificate: ByteArray,
    var intermediateCertificate: ByteArray,
    var rootCertificate: ByteArray?,
    @ColumnInfo(defaultValue = "")
    var notAfter: String? = null,     // Дата окончания действия сертификата
    var notBefore: String? = null,    // Дата начала действия сертификата
)
