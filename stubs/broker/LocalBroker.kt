// Not a stand-in: starts a real MQTT 3.1.1 broker (Moquette 0.17 from Maven Central) on 127.0.0.1 at a
// free port (or --port N from main), for the tests and the app's start. It accepts any user name and
// password and keeps nothing on disk; no telemetry, no websocket port.
package stubs.broker

import io.moquette.broker.Server
import io.moquette.broker.config.IConfig
import io.moquette.broker.config.MemoryConfig
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.util.Properties

class LocalBroker(val port: Int = freePort()) : AutoCloseable {
    val host = HOST
    private val server = Server()

    init {
        val props = Properties().apply {
            setProperty(IConfig.HOST_PROPERTY_NAME, HOST)
            setProperty(IConfig.PORT_PROPERTY_NAME, port.toString())
            setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true")
            setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false")
            setProperty(IConfig.DATA_PATH_PROPERTY_NAME, Files.createTempDirectory("broker").toString())
            setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false")
            setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled")
        }
        server.startServer(MemoryConfig(props))
    }

    override fun close() = server.stopServer()

    companion object {
        const val HOST = "127.0.0.1"

        fun freePort(): Int = ServerSocket(0, 1, InetAddress.getByName(HOST)).use { it.localPort }
    }
}

/** Runs the broker until the process ends: `--port N` (default: a free port), printed on start. */
fun main(args: Array<String>) {
    val port = args.indexOf("--port").takeIf { it >= 0 }?.let { args.getOrNull(it + 1)?.toInt() } ?: LocalBroker.freePort()
    val broker = LocalBroker(port)
    Runtime.getRuntime().addShutdownHook(Thread { broker.close() })
    println("MQTT broker on ${broker.host}:${broker.port}")
    Thread.currentThread().join()
}
