package ru.lanvidex.z5rbt.data.repository.net

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.security.Signature
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lanvidex.z5rbt.data.di.DbModule
import ru.lanvidex.z5rbt.data.di.NetModule
import ru.lanvidex.z5rbt.data.repository.db.AppDatabase
import ru.lanvidex.z5rbt.data.repository.net.tools.ServerBaseInterceptor
import ru.lanvidex.z5rbt.domain.entity.OrderPassageDto
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.entity.appItem.AppMessage
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageCode
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageToast
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.usecase.net.ClearCookiesUseCase
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.VendorServerStandIn

/**
 * NetRepositoryImpl, built by NetModule as the app builds it, against the vendor's server
 * stand-in; the example hosts are pointed at it by the z5rbt.server setting.
 */
@RunWith(RobolectricTestRunner::class)
class NetRepositoryImplTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var server: VendorServerStandIn
    private lateinit var database: AppDatabase
    private lateinit var db: DbRepository

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        server = VendorServerStandIn().start()
        System.setProperty(ServerBaseInterceptor.PROPERTY, server.baseUrl)
        // Room refuses queries on the main thread unless this is allowed, and the runBlocking
        // tests call the database from the test thread.
        database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        db = with(database) {
            DbModule.provideDbRepository(
                DbModule.provideDbRepositoryImpl(this, logDao(), deviceDao(), keyDao(), configDao(), certDao())
            )
        }
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerBaseInterceptor.PROPERTY)
        server.shutdown()
        database.close()
    }

    /**
     * Each call builds a new OkHttp client and Retrofit instance, but the cookie store comes from
     * the context, and the same store is passed to both the client and the repository.
     */
    private fun newRepo(): NetRepositoryImpl {
        val cookies = NetModule.provideCookies(context)
        val client = NetModule.provideOkhttpClient(NetModule.provideLoggingInterceptor(), cookies)
        val retrofit = NetModule.providesRetrofit(
            NetModule.providesMultipleConverterFactor(NetModule.providesGson()), client
        )
        return NetModule.provideNetRepository(NetModule.provideNetworkApi(retrofit), cookies, db, context)
            as NetRepositoryImpl
    }

    /**
     * Takes the latest mail to that address and its first run of six digits; the !! fails the test
     * if no such mail or code exists.
     */
    private fun mailedCode(email: String) =
        Regex("\\d{6}").find(server.outbox.last { it.to == email }.text)!!.value

    /** Registers, verifies and logs in a user through the repository. */
    private suspend fun NetRepositoryImpl.loggedIn(email: String = "anna@mail.test"): UserDto {
        val registered = registerUser(UserDto(pass = "secret1", login = email))!!
        // verification returns the user for the mailed code; !! makes a failed verification fail
        // the test here.
        return verification(registered.copy(verification = mailedCode(email)))!!
    }

    @Test
    fun `register, verify and log in, a wrong password refused with the server message, a password change`() = runBlocking {
        val repo = newRepo()
        val registered = repo.registerUser(UserDto(pass = "secret1", login = "anna@mail.test"))!!
        assertTrue("an unverified account goes to verification", registered.needVerification)
        // A successful registration posts the VERIFICATION_CODE_SENT code rather than free text.
        assertEquals(MessageCode.VERIFICATION_CODE_SENT, ((repo.data.value as MessageToast).message as AppMessage.Code).code)

        // The wrong code keeps needVerification true, and the server's own text is passed through
        // as AppMessage.Text.
        val wrongCode = repo.verification(registered.copy(verification = "000000"))!!
        assertTrue(wrongCode.needVerification)
        assertEquals(AppMessage.Text("Wrong verification code."), (repo.data.value as MessageToast).message)

        val user = repo.verification(registered.copy(verification = mailedCode("anna@mail.test")))!!
        assertFalse(user.needVerification)

        // A password change returns the password to store: the new one.
        assertEquals("secret2", repo.changeUserPass("secret1", "secret2"))
        // The old password no longer matches after the change, so the repository returns null.
        assertNull(repo.changeUserPass("secret1", "secret3"))

        // Logging in with the old password is refused, and the server's refusal is mapped to
        // WRONG_LOGIN_OR_PASSWORD.
        assertNull(repo.authorizationUser(user.copy(pass = "secret1")))
        assertEquals(
            MessageCode.WRONG_LOGIN_OR_PASSWORD,
            ((repo.data.value as MessageToast).message as AppMessage.Code).code
        )
        assertNotNull(repo.authorizationUser(user.copy(pass = "secret2")))
    }

    @Test
    fun `after login the certificate config is stored and reads back as certificates and a private key`() = runBlocking {
        val repo = newRepo()
        assertNull(db.getCertificateConfig())
        repo.loggedIn()

        // Only login stores this config, as the null check before loggedIn shows.
        val config = db.getCertificateConfig()!!
        assertEquals(server.pki.root, config.rootCert)
        // Checks the chain root → intermediate → phone; verify throws on a bad signature, which
        // fails the test.
        config.intermediateCert.verify(config.rootCert.publicKey)
        config.phoneCert.verify(config.intermediateCert.publicKey)
        // Signing with the stored private key and verifying with the phone certificate's key
        // proves the two belong to one key pair.
        val signed = Signature.getInstance("Ed25519").run {
            initSign(config.privateKey)
            update(byteArrayOf(1, 2, 3))
            sign()
        }
        assertTrue(Signature.getInstance("Ed25519").run {
            initVerify(config.phoneCert.publicKey)
            update(byteArrayOf(1, 2, 3))
            verify(signed)
        })
    }

    @Test
    fun `the session cookie outlives the client`() = runBlocking {
        val first = newRepo()
        first.loggedIn()

        // A new repository with a new client, which has not logged in itself, is served because
        // the session cookie from the first login is still in the context's store.
        val second = newRepo()
        assertTrue(second.orderingPassage(OrderPassageDto(accessKey = "00AA11BB", phoneNumber = "+79990001122")))
        assertEquals(1, second.loadPassUser().size)

        // After the store is cleared, a third repository gets no passes, so the listing depended
        // on the cookie.
        ClearCookiesUseCase(second).execute()
        assertTrue(newRepo().loadPassUser().isEmpty())
    }

    @Test
    fun `AES key and name of a controller by its UUID, free or linked to the account`() = runBlocking {
        // registerDevice returns the AES key, which is compared after linking.
        val aes = server.registerDevice("00A1B2C3D4E5", name = "Gate")
        val repo = newRepo()
        repo.loggedIn()

        val before = repo.getAesByUUID("00A1B2C3D4E5")!!
        // Before linking, the controller is open to this account (flag) but linked to none.
        assertTrue(before.flag)
        assertFalse(before.linked)
        assertEquals("Gate", before.name)

        // The UUID is linked in lower case but looked up in upper case, so the case does not
        // matter for the server.
        assertTrue(repo.linkDevice("00a1b2c3d4e5"))
        val after = repo.getAesByUUID("00A1B2C3D4E5")!!
        assertEquals(aes, after.aes)
        assertTrue(after.flag && after.linked)
        // An unknown UUID gives null instead of an entry.
        assertNull(repo.getAesByUUID("FFFFFFFFFFFF"))
    }

    @Test
    fun `a pass is ordered, listed with its dates, renamed and deleted`() = runBlocking {
        server.registerDevice("00A1B2C3D4E5")
        val repo = newRepo()
        repo.loggedIn()

        val order = OrderPassageDto(
            name = "Guest", objectUUID = "00A1B2C3D4E5", accessKey = "00AA11BB", phoneNumber = "+79990001122",
            startDay = "01.03.2030 10:00", endDay = "01.03.2031 10:00"
        )
        assertTrue(repo.orderingPassage(order))
        // Starts 02.03.2031, after the first order's end of 01.03.2031, and is refused; only one
        // pass is then listed.
        assertFalse(repo.orderingPassage(order.copy(startDay = "02.03.2031 10:00")))

        val pass = repo.loadPassUser().single()
        assertEquals("Guest", pass.name)
        // Dates come back with seconds added: "01.03.2030 10:00" is listed as "01.03.2030
        // 10:00:00".
        assertEquals("01.03.2030 10:00:00", pass.startDay)
        assertEquals("01.03.2031 10:00:00", pass.endDay)
        // The listed destination is the ordered phone number.
        assertEquals("+79990001122", pass.nameDestination)

        // renamePassage returns the name the server now holds.
        assertEquals("Courier", repo.renamePassage(pass.cidCertificate, "Courier"))
        assertEquals("Courier", repo.loadPassUser().single().name)

        repo.deletePassage(pass)
        assertTrue(repo.loadPassUser().isEmpty())
    }
}
