/*
 * Empty Hilt module in the singleton component; it provides no bindings.
 */
package ru.lanvidex.z5rbt.data.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object DownloadModule {


}
