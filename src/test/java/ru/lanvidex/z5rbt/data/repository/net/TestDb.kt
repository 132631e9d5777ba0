package ru.lanvidex.z5rbt.data.repository.net

import android.content.Context
import java.lang.reflect.Proxy
import ru.lanvidex.z5rbt.domain.repository.DbRepository

// TEMPORARY until b-storage brings DbRepositoryImpl: a map-backed stand-in for the members the
// network layer calls.
object TestDb {
    fun create(context: Context): DbRepository {
        val names = mutableMapOf<String, String>()
        return Proxy.newProxyInstance(DbRepository::class.java.classLoader, arrayOf(DbRepository::class.java)) { _, m, args ->
            when (m.name) {
                "updateLog" -> { println("log ${args[0]}"); Unit }
                "getCertificateConfig" -> null
                "saveFilePassage" -> Unit
                "getNameCertificate" -> names[args[0]]
                "renameCertificate" -> { names[args[0] as String] = args[1] as String; args[1] }
                "deleteCertByCid" -> { names.remove(args[0]); Unit }
                "renameDevice" -> args[1]
                else -> throw UnsupportedOperationException(m.name)
            }
        } as DbRepository
    }
}
