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
     * With REPLACE, a row conflicting on cidCert is replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(logDb: CertDb): Long

    @Transaction
    @Query("SELECT * FROM cert_tb")
    fun getAllPassage(): List<CertDb>

    @Transaction
    @Query("SELECT * FROM cert_tb")
    fun getAllPassagesFlow(): Flow<List<CertDb>>

    /**
     * Returns a single row. If several rows have this type, only one of them comes back.
     */
    @Query("SELECT * FROM cert_tb WHERE typeCert = :type LIMIT 1")
    fun getCertificateConfig(type: String = TypeCert.CONFIG.type): CertDb?

    @Query("SELECT aliasKeyCert FROM cert_tb WHERE typeCert = :type")
    fun getAliasesByType(type: String = TypeCert.CONFIG.type): List<String?>

    @Query("SELECT aliasKeyCert FROM cert_tb WHERE cidCert = :cid")
    fun getAliasByCID(cid: String): String?

    @Query("SELECT commentRoot FROM cert_tb WHERE cidCert = :cid")
    fun getCertNameByCertId(cid: String): String?

    @Query("SELECT * FROM cert_tb WHERE cidCert = :cid ")
    fun getPassageByCID(cid: String): CertDb?

    @Query("SELECT counterCert FROM cert_tb WHERE cidCert = :cid")
    fun getCounterByCID(cid: String): Int

    /**
     * Returns the number of rows changed, which is 0 when the cid is unknown.
     */
    @Query(
        """
        UPDATE cert_tb 
        SET  counterCert = :counter 
        WHERE cidCert = :cid
    """
    )
    fun updateCounterByCID(cid: String, counter: Int): Int

    @Query("DELETE FROM cert_tb WHERE  cidCert = :cid")
    fun deleteByCID(cid: String)

    /**
     * The name and counter columns are not touched here, so a name saved earlier survives a
     * certificate update.
     */
    @Query(
        """
        UPDATE cert_tb 
        SET  intermediateCertificate = :inter , passageCertificate = :certPass , wrappedKey = :wrappedKey, 
                vectorWrapped = :vectorWrapped ,aliasKeyCert = :aliasKey, rootCertificate =:root ,typeCert=:typeCert 
        WHERE cidCert = :cid
    """
    )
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

    @Query("SELECT EXISTS(SELECT * FROM cert_tb WHERE cidCert = :uid )")
    fun isExistPassage(uid: String): Boolean

    @Query("DELETE FROM cert_tb WHERE typeCert = :type")
    fun deleteCertificateConfig(type: String = TypeCert.CONFIG.type)

    @Query(
        """
        UPDATE cert_tb 
        SET  commentRoot = :name , typeCert=:typeCert 
        WHERE cidCert = :cid
    """
    )
    fun updateNameByCID(name: String, typeCert: String = TypeCert.PASSAGE.type, cid: String)

    /**
     * Removes every CONFIG row before the upsert, all in one transaction. If the write fails, the
     * deleted rows come back.
     */
    @Transaction
    fun replaceCertificateConfig(passage: CertDb) {
        deleteCertificateConfig()
        updatePassage(passage)
    }

    /**
     * Update or insert by cid. The existence check and the write happen in the same transaction.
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
     * For an unknown cid this inserts a PASSAGE placeholder with empty byte arrays and an empty
     * alias. updatePassage later fills it in by cid. The name update also sets the row's type to
     * PASSAGE.
     */
    @Transaction
    fun saveNameCertPassage(cid: String, name: String) {
        if (isExistPassage(cid)) {
            updateNameByCID(name, cid = cid)
        } else {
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
