/*
 * Defines the Room database for the app: DAO accessors, table and database name constants, one
 * lazily built shared instance, and the schema migrations. Callers go through getInstance, which
 * builds the database once with every migration from MIGRATIONS registered. Each migration only
 * adds indexes, and in the step from 2 to 3 it first removes duplicate certificate rows. The
 * migrations are then applied in version order to bring older files up to date.
 */
package ru.lanvidex.z5rbt.data.repository.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ru.lanvidex.z5rbt.data.repository.db.dao.CertDao
import ru.lanvidex.z5rbt.data.repository.db.dao.ConfigDao
import ru.lanvidex.z5rbt.data.repository.db.dao.DeviceDao
import ru.lanvidex.z5rbt.data.repository.db.dao.KeyDao
import ru.lanvidex.z5rbt.data.repository.db.dao.LogDao

abstract class AppDatabase : RoomDatabase() {

    abstract fun logDao(): LogDao
    abstract fun deviceDao(): DeviceDao
    abstract fun keyDao(): KeyDao
    abstract fun configDao(): ConfigDao
    abstract fun certDao(): CertDao

    companion object {
        const val DB_NAME = "es-z5r-bt-db"
        const val TABLE_LOG    = "log_tb"
        const val TABLE_DEVICE = "device_tb"
        const val TABLE_DEV_KEYS   = "dev_keys_tb"
        const val TABLE_KEY    = "key_tb"
        const val TABLE_CONFIG = "config_tb"
        const val TABLE_CERT   = "cert_tb"

        /**
         * Volatile so a thread that skips the lock still sees a fully built instance written by
         * another thread.
         */
        @Volatile private var INSTANCE: AppDatabase? = null

        /**
         * Double-checked locking: the first null check avoids locking once built, and the second,
         * inside the lock, stops two threads that both saw null from building two databases.
         */
        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        private fun buildDatabase(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, DB_NAME)
                .addMigrations(*MIGRATIONS)
                .build()


        /**
         * Makes uidDevice unique; this fails if an existing database already holds two devices
         * with the same uidDevice.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS " +
                            "`index_device_tb_uidDevice` ON `device_tb` (`uidDevice`)"
                )
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS " +
                            "`index_log_tb_time` ON `log_tb` (`time`)"
                )

                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS " +
                            "`index_key_tb_uidKey` ON `key_tb` (`uidKey`)"
                )

                // Keeps only the row with the highest idCert for each cidCert. For example, rows
                // with idCert 3 and 7 sharing one cidCert lose row 3. This must run before the
                // unique index below, whose creation fails while duplicates remain.
                db.execSQL(
                    "DELETE FROM `cert_tb` WHERE idCert NOT IN (" +
                            "SELECT MAX(idCert) FROM `cert_tb` GROUP BY cidCert" +
                            ")"
                )
                db.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS " +
                            "`index_cert_tb_cidCert` ON `cert_tb` (`cidCert`)"
                )
            }
        }

        /**
         * The getter builds a new array on each access; buildDatabase spreads it into
         * addMigrations.
         */
        val MIGRATIONS: Array<Migration>
            get() = arrayOf(MIGRATION_1_2, MIGRATION_2_3)

    }
}
