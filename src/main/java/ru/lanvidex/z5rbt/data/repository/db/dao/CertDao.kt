/*
 * Room DAO over cert_entity. Rows are found by cid_cert, and type_cert separates the config
 * certificate (TypeCert.CONFIG by default) from passage certificates. Writes are upserts: check
 * whether the cid exists, then update the row or insert a new one, inside a transaction.
 * replaceCertificateConfig first removes every CONFIG row and then runs the same upsert.
 */
package ru.lanvidex.z5rbt.data.repository.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

import ru.lanvidex.z5rbt.data.entity.TypeCert
import ru.lanvidex.z5rbt.data.repository.db.entity.CertDb

@Dao
interface CertDao {

    /**
     * ABORT makes a constraint violation fail the insert with an exception instead of replacing
     * the row. This is why the upsert helpers check existence first.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(logDb: CertDb): Long

    @Query("SELECT * FROM cert_entity")
    fun getAllPassage(): List<CertDb>

    @Query("SELECT * FROM cert_entity")
    fun getAllPassagesFlow(): Flow<List<CertDb>>

    @Query("SELECT * FROM cert_entity WHERE type_cert = :type")
    fun getCertificateConfig(type: String = TypeCert.CONFIG.type): CertDb?

    @Query("SELECT alias_key_cert FROM cert_entity WHERE type_cert = :type")
    fun getAliasesByType(type: String = TypeCert.CONFIG.type): List<String?>

    @Query("SELECT alias_key_cert FROM cert_entity WHERE cid_cert = :cid")
    fun getAliasByCID(cid: String): String?

    @Query("SELECT name FROM cert_entity WHERE cid_cert = :cid")
    fun getCertNameByCertId(cid: String): String?

    @Query("SELECT * FROM cert_entity WHERE cid_cert = :cid")
    fun getPassageByCID(cid: String): CertDb?

    @Query("SELECT counter FROM cert_entity WHERE cid_cert = :cid")
    fun getCounterByCID(cid: String): Int

    /**
     * Returns the number of rows changed, which is 0 when the cid is unknown.
     */
    @Query("UPDATE cert_entity SET counter = :counter WHERE cid_cert = :cid")
    fun updateCounterByCID(cid: String, counter: Int): Int

    @Query("DELETE FROM cert_entity WHERE cid_cert = :cid")
    fun deleteByCID(cid: String)

    @Query(
        "UPDATE cert_entity SET intermediate_certificate = :inter, passage_certificate = :certPass," +
                " wrapped_key = :wrappedKey, vector_wrapped = :vectorWrapped," +
                " alias_key_cert = :aliasKey, root_certificate = :root, type_cert = :typeCert" +
                " WHERE cid_cert = :cid"
    )
    /**
     * Only the key material, certificates, alias and type are overwritten. name, counter and the
     * validity dates of an existing row stay as they were.
     */
    fun updatePassageByCID(
        inter: ByteArray,
        certPass: ByteArray,
        wrappedKey: ByteArray,
        vectorWrapped: ByteArray,
        aliasKey: String,
        root: ByteArray?,
        typeCert: String,
        cid: String,
    )

    /**
     * EXISTS yields 0 or 1, which Room reads as a Boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM cert_entity WHERE cid_cert = :uid LIMIT 1)")
    fun isExistPassage(uid: String): Boolean

    @Query("DELETE FROM cert_entity WHERE type_cert = :type")
    fun deleteCertificateConfig(type: String = TypeCert.CONFIG.type)

    @Query("UPDATE cert_entity SET name = :name WHERE cid_cert = :cid AND type_cert = :typeCert")
    fun updateNameByCID(name: String, typeCert: String = TypeCert.PASSAGE.type, cid: String)

    /**
     * The delete and the upsert run in one transaction, so readers never see an empty or doubled
     * config. If the new row's cid matched a deleted CONFIG row, it is inserted fresh.
     */
    @Transaction
    fun replaceCertificateConfig(passage: CertDb) {
        deleteCertificateConfig()
        updatePassage(passage)
    }

    /**
     * Updates the row in place when the cid is already present, so a placeholder row made by
     * saveNameCertPassage gets its certificate data filled in.
     */
    @Transaction
    fun updatePassage(passage: CertDb) {
        if (isExistPassage(passage.cidCert)) {
            updatePassageByCID(
                inter = passage.intermediateCertificate,
                certPass = passage.passageCertificate,
                wrappedKey = passage.wrappedKey,
                vectorWrapped = passage.vectorWrapped,
                aliasKey = passage.aliasKeyCert,
                root = passage.rootCertificate,
                typeCert = passage.typeCert,
                cid = passage.cidCert,
            )
        } else {
            insert(passage)
        }
    }

    /**
     * The update runs only with the default typeCert PASSAGE. If an existing row with this cid has
     * another type, its name is left unchanged.
     */
    @Transaction
    fun saveNameCertPassage(cid: String, name: String) {
        if (isExistPassage(cid)) {
            updateNameByCID(name, cid = cid)
        } else {
            // The new placeholder row has empty byte arrays and an empty alias, with the name
            // passed as commentRoot. mapCertificate cannot load it until updatePassage fills it
            // in.
            insert(
                CertDb(
                    typeCert = TypeCert.PASSAGE.type,
                    cidCert = cid,
                    commentRoot = name,
                    wrappedKey = byteArrayOf(),
                    vectorWrapped = byteArrayOf(),
                    passageCertificate = byteArrayOf(),
                    intermediateCertificate = byteArrayOf(),
                    rootCertificate = byteArrayOf(),
                    aliasKeyCert = ""
                )
            )
        }
    }
}
