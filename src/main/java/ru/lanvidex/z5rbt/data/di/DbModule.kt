/*
 * Hilt module that wires the database layer. One AppDatabase comes from AppDatabase.getInstance,
 * and each of the five DAOs is taken from that instance. A DbRepositoryImpl is built from the
 * database and all the DAOs, then exposed as DbRepository.
 */
package ru.lanvidex.z5rbt.data.di

import android.app.Application

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import ru.lanvidex.z5rbt.data.repository.db.AppDatabase
import ru.lanvidex.z5rbt.data.repository.db.DbRepositoryImpl
import ru.lanvidex.z5rbt.data.repository.db.dao.CertDao
import ru.lanvidex.z5rbt.data.repository.db.dao.ConfigDao
import ru.lanvidex.z5rbt.data.repository.db.dao.DeviceDao
import ru.lanvidex.z5rbt.data.repository.db.dao.KeyDao
import ru.lanvidex.z5rbt.data.repository.db.dao.LogDao
import ru.lanvidex.z5rbt.domain.repository.DbRepository

@Module
@InstallIn(SingletonComponent::class)
object DbModule {

    //DbRepositoryImpl for other provides with DI
    @Singleton
    @Provides
    fun provideDbRepositoryImpl(
        appDatabase: AppDatabase,
        logDao: LogDao,
        deviceDao: DeviceDao,
        keyDao: KeyDao,
        configDao: ConfigDao,
        certDao: CertDao,
    ): DbRepositoryImpl {
        // Named arguments keep each DAO on its matching parameter, even if the constructor order
        // changes.
        return DbRepositoryImpl(
            appDatabase = appDatabase,
            logDao = logDao,
            deviceDao = deviceDao,
            keyDao = keyDao,
            configDao = configDao,
            certDao = certDao
        )
    }

    // --- Database
    @Singleton
    @Provides
    fun provideAppDatabase(app: Application): AppDatabase {
        // Passes the application context, not the Application itself, so the singleton database is
        // tied to no activity.
        return AppDatabase.getInstance(app.applicationContext)
    }

    //--- DAO's ---
    @Singleton
    @Provides
    fun provideLogDao(appDatabase: AppDatabase): LogDao {
        // Each DAO is fetched once from the shared database and cached by @Singleton.
        return appDatabase.logDao()
    }

    @Singleton
    @Provides
    fun provideCertDao(appDatabase: AppDatabase): CertDao {
        return appDatabase.certDao()
    }

    @Singleton
    @Provides
    fun provideKeyDao(appDatabase: AppDatabase): KeyDao {
        return appDatabase.keyDao()
    }

    @Singleton
    @Provides
    fun provideDeviceDao(appDatabase: AppDatabase): DeviceDao {
        return appDatabase.deviceDao()
    }

    @Singleton
    @Provides
    fun provideConfigDao(appDatabase: AppDatabase): ConfigDao {
        return appDatabase.configDao()
    }

    @Singleton
    @Provides
    fun provideDbRepository(repository: DbRepositoryImpl): DbRepository {
        // Returns the injected singleton instead of building a new one, so code that asks for
        // DbRepository or DbRepositoryImpl shares one object.
        return repository
    }
}
