/*
 * Hilt module that supplies one DataStoreRepository per application, backed by a single DataSource
 * built from the application context.
 */
package ru.lanvidex.z5rbt.data.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import ru.lanvidex.z5rbt.data.repository.store.DataStoreRepositoryImpl
import ru.lanvidex.z5rbt.data.repository.store.datasource.DataSource
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {
    @Provides
    @Singleton
    fun provideDataStoreRepository(
        dataSource: DataSource,
    ): DataStoreRepository {
        // The DataSource argument comes from provideDataStoreSource below, so both share one
        // instance.
        return DataStoreRepositoryImpl(dataSource)
    }

    @Provides
    @Singleton
    fun provideDataStoreSource(
        @ApplicationContext context: Context,
    ): DataSource {
        // Uses the application context, so the singleton keeps no activity alive.
        return DataSource(context)
    }
}
