/*
 * Hilt module that builds the HTTP stack. One OkHttpClient, with a persistent cookie jar,
 * timeouts, a server base interceptor and a logging interceptor, feeds a Retrofit instance whose
 * HttpApi backs NetRepositoryImpl. The singleton cookie jar is shared with a second client built
 * for DownloaderImpl. JSON goes through one Gson with snake_case field naming.
 */
package ru.lanvidex.z5rbt.data.di

import android.content.Context

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.lanvidex.z5rbt.data.repository.downloader.DownloaderImpl
import ru.lanvidex.z5rbt.data.repository.net.NetRepositoryImpl
import ru.lanvidex.z5rbt.data.repository.net.http.HttpApi
import ru.lanvidex.z5rbt.data.repository.net.source.NetworkSource
import ru.lanvidex.z5rbt.data.repository.net.tools.MultipleConverterFactory
import ru.lanvidex.z5rbt.data.repository.net.tools.PersistentCookieJar
import ru.lanvidex.z5rbt.data.repository.net.tools.ServerBaseInterceptor
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.repository.DownloaderRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository

@Module
@InstallIn(SingletonComponent::class)
object NetModule {

    @Provides
    @Singleton
    fun provideNetRepository(
        http: HttpApi,
        persistentCookieJar: PersistentCookieJar,
        db: DbRepository,
        @ApplicationContext context: Context,
    ): NetRepository {
        // NetRepositoryImpl receives the same cookie jar instance that the OkHttp clients use.
        return NetRepositoryImpl(http, persistentCookieJar, db, context)
    }

    // --- PersistentCookieJar
    @Singleton
    @Provides
    fun provideCookies(
        @ApplicationContext context: Context
    ): PersistentCookieJar {
        return PersistentCookieJar(context)
    }

    //  --- Network ---
    @Singleton
    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        // Level NONE makes the interceptor log nothing. Raising it routes messages through
        // redactSecrets, with cookie headers hidden.
        val level = HttpLoggingInterceptor.Level.NONE

        // secrets are masked before the message reaches the platform log
        return HttpLoggingInterceptor { message ->
            Platform.get().log(NetworkSource.redactSecrets(message) ?: "")
        }.apply {
            this.level = level
            // Cookie header values in requests and Set-Cookie values in responses are replaced in
            // the log output.
            redactHeader("Cookie")
            redactHeader("Set-Cookie")
        }
    }

    @Singleton
    @Provides
    fun providesGson(): Gson {
        // LOWER_CASE_WITH_UNDERSCORES maps a field such as deviceName to device_name in JSON,
        // unless the field carries its own name annotation.
        return GsonBuilder()
            .setPrettyPrinting()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

    }

    @Singleton
    @Provides
    fun providesGsonConverterFactory(gson: Gson): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }

    @Singleton
    @Provides
    fun providesMultipleConverterFactor(gson: Gson): MultipleConverterFactory {
        // Receives the same Gson, and the result of create() is what gets injected.
        return MultipleConverterFactory(gson).create()
    }

    @Singleton
    @Provides
    fun providesRetrofit(
        multipleConverterFactory: MultipleConverterFactory, okHttpClient: OkHttpClient
    ): Retrofit {
        // Relative paths in HttpApi resolve against this base URL, and Retrofit requires it to end
        // with a slash.
        return Retrofit.Builder()
            .baseUrl("https://portal.example/")
            .addConverterFactory(multipleConverterFactory)
            .client(okHttpClient)
            .build()

    }

    @Singleton
    @Provides
    fun provideOkhttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        persistentCookieJar: PersistentCookieJar,
    ): OkHttpClient {
        // Interceptors run in the order they are added, so the logger sees each request as
        // ServerBaseInterceptor passes it on. The read timeout is 40 s, while the write and
        // connect timeouts are 15 s.
        return OkHttpClient.Builder()
            .cookieJar(persistentCookieJar)
            .readTimeout(40, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(ServerBaseInterceptor.fromSettings())
            .addInterceptor(loggingInterceptor)
            .build()
    }

    @Singleton
    @Provides
    fun provideNetworkApi(retrofit: Retrofit): HttpApi {
        // Retrofit generates the HttpApi implementation from its annotated interface, and one
        // instance is shared.
        return retrofit.create(HttpApi::class.java)
    }

    @Singleton
    @Provides
    fun provideDownloadManager(
        @ApplicationContext context: Context,
        persistentCookieJar: PersistentCookieJar,
        db: DbRepository,
    ): DownloaderRepository {
        // A separate client with the same cookie jar, timeouts and base interceptor, but without
        // the logging interceptor.
        val client = OkHttpClient.Builder()
            .cookieJar(persistentCookieJar)
            .readTimeout(40, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(ServerBaseInterceptor.fromSettings())
            .build()
        return DownloaderImpl(context, client, db)
    }

}
