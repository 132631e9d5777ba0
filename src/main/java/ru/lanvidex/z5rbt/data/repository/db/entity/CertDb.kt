package ru.lanvidex.z5rbt.data.repository.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "cert_tb",
    indices = [
        Index(value = ["cidCert"], unique = true),
    ],
)
/**
 * The ByteArray fields are stored as BLOBs.
 */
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
    var notAfter: String? = null,     // Дата окончания действия сертификата
    var notBefore: String? = null,    // Дата начала действия сертификата
)
