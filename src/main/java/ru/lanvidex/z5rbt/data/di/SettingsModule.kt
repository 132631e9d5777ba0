/*
 * Hilt module that provides one SettingsRepository. It is a SettingsRepositoryImpl built from the
 * application context and the database, data store and network repositories bound in other
 * modules.
 */
package ru.lanvidex.z5rbt.data.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import ru.lanvidex.z5rbt.data.repository.settings.SettingsRepositoryImpl
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.repository.SettingsRepository

@Module
@InstallIn(SingletonComponent::class)
object SettingsModule {

    @Singleton
    @Provides
    fun provideSettingsRepository(
        @ApplicationContext context: Context,
        db: DbRepository,
        store: DataStoreRepository,
        net: NetRepository,
    ): SettingsRepository {
        // The arguments are positional, so their order must match the SettingsRepositoryImpl
        // constructor: context, db, store, net.
        return SettingsRepositoryImpl(context, db, store, net)
    }

}
