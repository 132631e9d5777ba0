/*
 * Hilt module that binds ConnectionRepository to one ConnectionRepositoryImpl for the
 * application's lifetime. The instance is built from the application context and the data store,
 * database and network repositories that other modules provide.
 */
package ru.lanvidex.z5rbt.data.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import ru.lanvidex.z5rbt.data.repository.gw.ConnectionRepositoryImpl
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository

@Module
@InstallIn(SingletonComponent::class)
object ConnectionModule {

    @Singleton
    @Provides
    fun provideConnectRepository(
        @ApplicationContext context: Context,
        dataStoreRepository: DataStoreRepository,
        dbRepository: DbRepository,
        net: NetRepository,
    ): ConnectionRepository {
        // Dagger resolves these four arguments from other modules, so any new constructor
        // parameter also needs a provider.
        return ConnectionRepositoryImpl(context, dataStoreRepository, dbRepository, net)
    }
}
