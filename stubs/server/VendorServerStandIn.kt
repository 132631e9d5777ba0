/*
 * Stand-in for the vendor's server (accounts, controllers, passes, app and firmware files,
 * certificates), for tests and for runs on this machine. Not the vendor's code: a small server on
 * OkHttp's MockWebServer whose Dispatcher computes every answer from the request and the state it
 * keeps in memory.
 *
 * - Accounts: register (a verification code is made and "mailed": printed to stdout and kept in
 *   [VendorServerStandIn.outbox]), verifycode, sendcode, the login page GET /login (a session cookie
 *   and <input id="csrf_token" value="...">), /api/login with the X-CSRFToken header, restore (a new
 *   password is mailed), changeuserpass, getuserinfo.
 * - Controllers known to the server ([registerDevice] or --device): per-device AES key, name, owner
 *   and the accounts it is shared with: getdevicestatus, linkdevice, unlinkdevice, setdevicename,
 *   sharedevice.
 * - Passes: newpass (a pass certificate is issued), listpass, updatepass, deletepass, loadpass.
 * - apklist / apkget and fwlist / fwget from the *.apk and *.zip files of the folder it is given
 *   (the version of an apk is read from its name, name-1.2.3.apk; of a firmware zip from the "fm"
 *   field of its .json).
 * - getcert: the account's phone certificate bundle from [StandInPki] (see HandlerFilePass for the
 *   format); the root also signs controller certificates through [VendorServerStandIn.pki].
 *
 * Answers are JSON {"code": 0, "result": "..."}; code 0 is success, the other codes are the ones
 * listed in the app's MessageMapper, and 5 = not logged in. Every request is a GET with query
 * parameters, as the app sends them.
 *
 * Start: see main() below, or new VendorServerStandIn(folder).start() in a test; point the app at
 * it with -Dz5rbt.server=http://127.0.0.1:PORT.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.security.SecureRandom
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Collections
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer

class VendorServerStandIn(
    private val files: File? = null,
    val pki: StandInPki = StandInPki(),
) {
    class Mail(val to: String, val text: String)

    private class Account(val id: Int, val email: String, var password: String) {
        var verified = false
        var pendingCode: String? = null
        var phoneCert: Issued? = null
    }

    private class Session(val csrfToken: String) {
        var email: String? = null
    }

    private class Device(val uid: String, val aesKey: String, var name: String) {
        var owner: String? = null
        val sharedWith = mutableSetOf<String>()
    }

    private class Pass(
        val id: Int, val cid: String, var name: String, val owner: String, val phone: String,
        val key: String, val oid: String, val pid: String, val vfrom: String, val vto: String,
        val ts: Long, val issued: Issued,
    )

    private val random = SecureRandom()
    private val gson = Gson()
    private val accounts = mutableMapOf<String, Account>()
    private val sessions = mutableMapOf<String, Session>()
    private val devices = mutableMapOf<String, Device>()
    private val passes = mutableListOf<Pass>()
    private var nextId = 1

    /**
     * When set, file downloads (apkget, fwget) send only this many bytes of the file while their
     * Content-Length still gives the whole size, and the connection is then closed, as a broken
     * transfer does.
     */
    @Volatile
    var cutDownloadsAt: Int? = null

    /** When set, file downloads (apkget, fwget) send this many bytes every 100 ms, as a slow link does. */
    @Volatile
    var downloadBytesPer100Ms: Long? = null

    /** Every mail the server has sent, oldest first. */
    val outbox: MutableList<Mail> = Collections.synchronizedList(mutableListOf())

    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                answer(request)
            } catch (e: Exception) {
                println("[stand-in server] ${request.path}: $e")
                MockResponse().setResponseCode(500)
            }
        }
    }

    /** http://127.0.0.1:PORT */
    val baseUrl: String get() = "http://127.0.0.1:${server.port}"

    fun start(port: Int = 0): VendorServerStandIn {
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun shutdown() = server.shutdown()

    /** An account that is registered and verified, as one that signed up earlier. */
    @Synchronized
    fun account(email: String, password: String) {
        accounts[email.lowercase()] = Account(nextId++, email.lowercase(), password).apply { verified = true }
    }

    /** Makes a controller known to the server; returns its AES key (hex). */
    @Synchronized
    fun registerDevice(uid: String, name: String = "", aesKey: String = hex(16)): String {
        devices[uid.lowercase()] = Device(uid.lowercase(), aesKey, name)
        return aesKey
    }

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val q = { name: String -> url.queryParameter(name).orEmpty() }
        val session = request.getHeader("Cookie").orEmpty().split(";")
            .map { it.trim() }
            .firstOrNull { it.startsWith("$COOKIE=") }
            ?.substringAfter("=")
            ?.let { sessions[it] }
        val user = session?.email?.let { accounts[it] }
        return when (url.encodedPath) {
            "/login" -> loginPage()
            "/api/login" -> login(q("username"), q("password"), session, request.getHeader("X-CSRFToken"))
            "/api/register" -> register(q("email"), q("password"))
            "/api/address/verifycode" -> verify(q("user_addr"), q("vcode"))
            "/api/address/sendcode" -> resend(q("user_addr"))
            "/api/restore" -> restore(q("username"))
            "/api/changeuserpass" -> user?.let { changePass(it, q("oldpass"), q("newpass")) } ?: notLoggedIn()
            "/api/getuserinfo" -> user?.let { userInfo(it) } ?: notLoggedIn()
            "/api/getdevicestatus" -> user?.let { deviceStatus(it, q("uid")) } ?: notLoggedIn()
            "/api/linkdevice" -> user?.let { link(it, q("uid")) } ?: notLoggedIn()
            "/api/unlinkdevice" -> user?.let { unlink(it, q("uid")) } ?: notLoggedIn()
            "/api/setdevicename" -> user?.let { renameDevice(it, q("uid"), q("name")) } ?: notLoggedIn()
            "/api/sharedevice" -> user?.let { share(it, q("uid"), q("phone")) } ?: notLoggedIn()
            "/api/newpass" -> user?.let {
                newPass(it, q("name"), q("objectUID"), q("accessKey"), q("accessPoint"), q("phoneNumber"),
                    q("not_before"), q("not_after"))
            } ?: notLoggedIn()
            "/api/listpass" -> user?.let { listPass(it) } ?: notLoggedIn()
            "/api/updatepass" -> user?.let { renamePass(it, q("uid"), q("name")) } ?: notLoggedIn()
            "/api/deletepass" -> user?.let { deletePass(it, q("uid")) } ?: notLoggedIn()
            "/api/loadpass" -> user?.let { loadPass(it, q("uid")) } ?: MockResponse().setResponseCode(401)
            "/api/getcert" -> user?.let { phoneBundle(it) } ?: MockResponse().setResponseCode(401)
            "/api/system/apklist" -> fileList(q("type"), ".apk")
            "/api/system/fwlist" -> fileList(q("type"), ".zip")
            "/api/system/apkget" -> download(q("type"), q("file"), ".apk")
            "/api/system/fwget" -> download(q("type"), q("file"), ".zip")
            else -> MockResponse().setResponseCode(404)
        }
    }

    // ---- accounts

    private fun loginPage(): MockResponse {
        val id = hex(16)
        val session = Session(hex(16))
        sessions[id] = session
        return MockResponse()
            .setHeader("Content-Type", "text/html; charset=utf-8")
            .addHeader("Set-Cookie", "$COOKIE=$id; Path=/; HttpOnly")
            .setBody(
                "<html><body><form method=\"post\" action=\"/login\">" +
                    "<input id=\"csrf_token\" name=\"csrf_token\" type=\"hidden\" value=\"${session.csrfToken}\">" +
                    "</form></body></html>"
            )
    }

    private fun login(email: String, password: String, session: Session?, token: String?): MockResponse {
        if (session == null || token != session.csrfToken) return message(3, "The CSRF token is missing or invalid.")
        val account = accounts[email.lowercase()]
        if (account == null || account.password != password) return message(2, "Wrong login or password.")
        if (!account.verified) {
            val code = account.pendingCode ?: newCode().also { account.pendingCode = it }
            mail(account.email, "Your verification code: $code")
            return message(1, "The address is not verified: a code has been sent to ${account.email}.")
        }
        session.email = account.email
        return message(0, "Logged in.")
    }

    private fun register(email: String, password: String): MockResponse {
        val key = email.trim().lowercase()
        if (!EMAIL.matches(key) || password.isEmpty()) return message(4, "An e-mail address and a password are required.")
        accounts[key]?.let { return if (it.verified) message(1, "The user exists.") else message(2, "The e-mail is already registered.") }
        val account = Account(nextId++, key, password)
        account.pendingCode = newCode()
        accounts[key] = account
        mail(key, "Your verification code: ${account.pendingCode}")
        return message(0, "Registered: a verification code has been sent to $key.")
    }

    private fun verify(email: String, code: String): MockResponse {
        val account = accounts[email.lowercase()]
        if (account?.pendingCode == null) return message(1, "There is no address waiting for a code.")
        if (account.pendingCode != code) return message(2, "Wrong verification code.")
        account.verified = true
        account.pendingCode = null
        return message(0, "The address is verified.")
    }

    private fun resend(email: String): MockResponse {
        val account = accounts[email.lowercase()]
        if (account == null || account.verified) return message(1, "There is no address waiting for a code.")
        account.pendingCode = newCode()
        mail(account.email, "Your verification code: ${account.pendingCode}")
        return message(0, "A new code has been sent.")
    }

    private fun restore(email: String): MockResponse {
        val account = accounts[email.lowercase()] ?: return message(1, "User not found.")
        account.password = hex(4)
        mail(account.email, "Your new password: ${account.password}")
        return message(0, "A new password has been sent.")
    }

    private fun changePass(account: Account, old: String, new: String): MockResponse {
        if (account.password != old) return message(1, "The old password is wrong.")
        if (new.isEmpty()) return message(2, "The new password is not set.")
        account.password = new
        return message(0, "The password is changed.")
    }

    private fun userInfo(account: Account) = json(
        mapOf(
            "result" to "success", "code" to 0, "login" to account.email,
            "email_verified" to if (account.verified) 1 else 0, "phone" to "", "phone_verified" to "",
            "address" to account.email, "notify" to false,
        )
    )

    // ---- controllers

    private fun deviceStatus(account: Account, uid: String): MockResponse {
        val device = devices[uid.lowercase()] ?: return message(1, "Device not found.")
        // A free controller is open to any account (it may link it); a linked one only to its
        // owner and the accounts it is shared with.
        val access = device.owner == null || device.owner == account.email || account.email in device.sharedWith
        return json(
            mapOf(
                "code" to 0, "result" to "success", "aeskey" to if (access) device.aesKey else "",
                "access" to access, "name" to device.name, "linked" to (device.owner != null),
            )
        )
    }

    private fun link(account: Account, uid: String): MockResponse {
        val device = devices[uid.lowercase()] ?: return message(1, "Device not found.")
        if (device.owner != null && device.owner != account.email) return message(2, "The device is linked to another account.")
        device.owner = account.email
        return message(0, "The device is linked.")
    }

    private fun unlink(account: Account, uid: String): MockResponse {
        val device = devices[uid.lowercase()] ?: return message(1, "Device not found.")
        if (device.owner != account.email) return message(2, "The device is not linked to this account.")
        device.owner = null
        device.sharedWith.clear()
        return message(0, "The device is unlinked.")
    }

    private fun renameDevice(account: Account, uid: String, name: String): MockResponse {
        val device = devices[uid.lowercase()] ?: return message(1, "Device not found.")
        if (device.owner != account.email) return message(2, "The device is not linked to this account.")
        device.name = name
        return message(0, "The device is renamed.")
    }

    private fun share(account: Account, uid: String, phone: String): MockResponse {
        val device = devices[uid.lowercase()] ?: return message(1, "Device not found.")
        if (device.owner != account.email) return message(2, "The device is not linked to this account.")
        if (phone.isBlank()) return message(3, "No phone to share with.")
        if (!PHONE.matches(phone.trim())) return message(4, "$phone is not a phone number.")
        device.sharedWith += phone.trim().lowercase()
        return message(0, "The device is shared with $phone.")
    }

    // ---- passes

    private fun newPass(
        account: Account, name: String, objectUid: String, accessKey: String, accessPoint: String,
        phone: String, notBefore: String, notAfter: String,
    ): MockResponse {
        if (accessKey.isBlank() || phone.isBlank()) return message(1, "A key and a phone number are required.")
        if (objectUid.isNotEmpty() && devices[objectUid.lowercase()] == null) return message(1, "Device not found.")
        val from = parseDate(notBefore) ?: Instant.now()
        val to = parseDate(notAfter) ?: from.plusSeconds(365L * 24 * 3600)
        if (!from.isBefore(to)) return message(1, "The pass ends before it starts.")
        val id = nextId++
        val cid = pki.nextSerial().toString()
        val issued = pki.issuePhone("pass $phone", Date.from(from), Date.from(to), cid.toBigInteger())
        passes += Pass(id, cid, name, account.email, phone, accessKey, objectUid, accessPoint, notBefore, notAfter,
            Instant.now().epochSecond, issued)
        return message(0, "The pass is created.")
    }

    private fun listPass(account: Account) = json(
        mapOf(
            "code" to 0, "result" to "success",
            "passes" to passes.filter { it.owner == account.email }.map {
                mapOf(
                    "cid" to it.cid, "date_created" to Instant.ofEpochSecond(it.ts).toString().take(10),
                    "file" to "pass_${it.cid}.zip", "name" to it.name, "id" to it.id, "key" to it.key,
                    "oid" to it.oid, "phone" to it.phone, "pid" to it.pid, "ts" to it.ts,
                    "uid" to account.id.toString(), "vfrom" to it.vfrom, "vto" to it.vto,
                )
            },
        )
    )

    private fun renamePass(account: Account, cid: String, name: String): MockResponse {
        val pass = passes.firstOrNull { it.cid == cid && it.owner == account.email } ?: return message(1, "Pass not found.")
        pass.name = name
        return message(0, "The pass is renamed.")
    }

    private fun deletePass(account: Account, cid: String): MockResponse {
        val pass = passes.firstOrNull { it.cid == cid && it.owner == account.email } ?: return message(1, "Pass not found.")
        passes -= pass
        return message(0, "The pass is deleted.")
    }

    private fun loadPass(account: Account, cid: String): MockResponse {
        val pass = passes.firstOrNull { it.cid == cid && it.owner == account.email }
            ?: return MockResponse().setResponseCode(404)
        return binary("pass_${pass.cid}.zip", bundle(pass.issued, pass.oid, pass.cid, pass.vfrom, pass.vto))
    }

    private fun phoneBundle(account: Account): MockResponse {
        val issued = account.phoneCert ?: pki.issuePhone("phone ${account.email}").also { account.phoneCert = it }
        val cert = issued.certificate
        return binary(
            "config.zip",
            bundle(issued, account.id.toString(), cert.serialNumber.toString(),
                cert.notBefore.toInstant().toString(), cert.notAfter.toInstant().toString())
        )
    }

    /** The certificate bundle HandlerFilePass reads: a zip with a manifest and DER files. */
    private fun bundle(issued: Issued, deviceId: String, serial: String, notBefore: String, notAfter: String): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            fun put(name: String, bytes: ByteArray) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(bytes)
                zip.closeEntry()
            }
            put("manifest.json", gson.toJson(
                mapOf("device_id" to deviceId, "serial" to serial, "not_before" to notBefore, "not_after" to notAfter)
            ).toByteArray())
            put("root.der", pki.root.encoded)
            put("intermediate.der", issued.intermediate.encoded)
            put("cert.der", issued.certificate.encoded)
            put("key.der", issued.privateKeyPkcs8)
        }
        return out.toByteArray()
    }

    // ---- app and firmware files

    private fun files(suffix: String): List<File> =
        files?.listFiles { f -> f.isFile && f.name.endsWith(suffix) }?.toList().orEmpty()

    private fun fileList(type: String, suffix: String): MockResponse {
        val list = if (type != TYPE) emptyList() else files(suffix).map { file ->
            if (suffix == ".apk") {
                mapOf("file" to file.name, "version" to apkVersion(file.name), "forceupdate" to false)
            } else {
                val meta = firmwareMeta(file)
                mapOf(
                    "file" to file.name, "version" to meta?.get("fm")?.asString.orEmpty(),
                    "critical" to (meta?.get("critical")?.asInt ?: 0),
                )
            }
        }.sortedWith { a, b -> compareVersions(b["version"] as String, a["version"] as String) }
        return json(mapOf("code" to 0, "result" to "success", "list" to list))
    }

    private fun download(type: String, name: String, suffix: String): MockResponse {
        val file = files(suffix).firstOrNull { it.name == name }
        if (type != TYPE || file == null) return MockResponse().setResponseCode(404)
        val bytes = file.readBytes()
        val cut = cutDownloadsAt?.coerceAtMost(bytes.size) ?: return binary(file.name, bytes)
        return binary(file.name, bytes.copyOf(cut))
            .setHeader("Content-Length", bytes.size)
            .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END)
    }

    private fun apkVersion(name: String) = Regex("-(\\d+(?:\\.\\d+)*)\\.apk$").find(name)?.groupValues?.get(1).orEmpty()

    private fun firmwareMeta(file: File) = try {
        ZipFile(file).use { zip ->
            zip.entries().asSequence().firstOrNull { it.name.endsWith(".json") }?.let { entry ->
                JsonParser.parseString(zip.getInputStream(entry).reader().readText()).asJsonObject
            }
        }
    } catch (e: Exception) {
        null
    }

    // ---- helpers

    private fun message(code: Int, result: String) = json(mapOf("code" to code, "result" to result))

    private fun notLoggedIn() = message(5, "Not logged in.")

    private fun json(body: Any) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(body))

    private fun binary(fileName: String, bytes: ByteArray) = MockResponse()
        .setHeader("Content-Type", "application/octet-stream")
        .setHeader("Content-Disposition", "attachment; filename=\"$fileName\"")
        .setBody(Buffer().write(bytes))
        .apply { downloadBytesPer100Ms?.let { throttleBody(it, 100, java.util.concurrent.TimeUnit.MILLISECONDS) } }

    private fun mail(to: String, text: String) {
        outbox += Mail(to, text)
        println("[stand-in server] mail to $to: $text")
    }

    private fun newCode() = (100000 + random.nextInt(900000)).toString()

    private fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun parseDate(text: String): Instant? =
        if (text.isBlank()) null else runCatching { OffsetDateTime.parse(text).toInstant() }.getOrNull()

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split(".").map { it.toIntOrNull() ?: 0 }
        val y = b.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    // ---- state for the tests of the app's jobs

    /** A pass as the server holds it. */
    data class PassView(
        val cid: String, val name: String, val objectUid: String, val accessPoint: String, val key: String,
        val phone: String, val notBefore: String, val notAfter: String,
    )

    /**
     * A pass issued to [email]'s account as newpass issues one (dates RFC 3339, "" for none), as if
     * ordered earlier; returns its cid.
     */
    @Synchronized
    fun issuePass(
        email: String, name: String, objectUid: String, accessPoint: String, key: String, phone: String,
        notBefore: String, notAfter: String,
    ): String {
        val before = passes.size
        newPass(accounts.getValue(email.lowercase()), name, objectUid, key, accessPoint, phone, notBefore, notAfter)
        check(passes.size == before + 1) { "the pass was refused" }
        return passes.last().cid
    }

    /** [email]'s passes as the server holds them, oldest first. */
    @Synchronized
    fun passesOf(email: String): List<PassView> = passes.filter { it.owner == email.lowercase() }
        .map { PassView(it.cid, it.name, it.oid, it.pid, it.key, it.phone, it.vfrom, it.vto) }

    /** The password [email]'s account has now. */
    @Synchronized
    fun passwordOf(email: String): String? = accounts[email.lowercase()]?.password

    companion object {
        private const val COOKIE = "session"
        private const val TYPE = "z5rbt"
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+")
        private val PHONE = Regex("\\+?\\d{10,15}")
    }
}

/**
 * Runs the stand-in until it is stopped (Ctrl-C):
 * `--port N` (default 8080), `--files DIR` (the *.apk and firmware *.zip it serves),
 * `--device UID[:NAME]` (a controller the server knows; repeatable).
 */
fun main(args: Array<String>) {
    val option = { name: String -> args.indices.filter { args[it] == name }.mapNotNull { args.getOrNull(it + 1) } }
    val stand = VendorServerStandIn(option("--files").firstOrNull()?.let(::File))
    option("--device").forEach { spec ->
        val aes = stand.registerDevice(spec.substringBefore(':'), spec.substringAfter(':', ""))
        println("[stand-in server] device ${spec.substringBefore(':')} AES key $aes")
    }
    stand.start(option("--port").firstOrNull()?.toInt() ?: 8080)
    println("[stand-in server] listening on ${stand.baseUrl}; run the app with -Dz5rbt.server=${stand.baseUrl}")
    Thread.currentThread().join()
}
