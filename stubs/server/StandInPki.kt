/*
 * Stand-in for the vendor's certificate authority: an Ed25519 PKI made in memory when the server
 * stand-in starts.
 *
 * root CA -> phone intermediate CA -> phone and pass certificates (what /api/getcert and
 * /api/loadpass hand out), and root CA -> device intermediate CA -> controller certificates
 * (issueDevice), so that a controller stand-in and the app trust the same root, as on site.
 * Certificates are X.509 v3 (basicConstraints, keyUsage), built with BouncyCastle's ASN.1 classes
 * and signed with the JDK's Ed25519.
 */
package stubs.server

import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.atomic.AtomicLong
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.X500NameBuilder
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.ExtensionsGenerator
import org.bouncycastle.asn1.x509.KeyUsage
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator

/** A certificate with its private key and the intermediate CA that signed it. */
class Issued(
    val certificate: X509Certificate,
    val privateKey: PrivateKey,
    val intermediate: X509Certificate,
) {
    /** The private key as PKCS#8 DER. */
    val privateKeyPkcs8: ByteArray get() = privateKey.encoded
}

class StandInPki(private val name: String = "Stand-in") {

    private val serials = AtomicLong(1)
    private val rootKeys = newKeyPair()
    private val phoneCaKeys = newKeyPair()
    private val deviceCaKeys = newKeyPair()

    val root: X509Certificate =
        certificate("$name Root CA", rootKeys.public, null, rootKeys.private, YEARS_20, ca = true)
    val phoneIntermediate: X509Certificate =
        certificate("$name Phone CA", phoneCaKeys.public, root, rootKeys.private, YEARS_20, ca = true)
    val deviceIntermediate: X509Certificate =
        certificate("$name Device CA", deviceCaKeys.public, root, rootKeys.private, YEARS_20, ca = true)

    /** A phone or pass certificate (digitalSignature) from the phone intermediate. */
    fun issuePhone(
        commonName: String,
        notBefore: Date = Date(),
        notAfter: Date = Date(System.currentTimeMillis() + YEARS_1),
        serial: BigInteger = nextSerial(),
    ): Issued {
        val keys = newKeyPair()
        val cert = certificate(
            commonName, keys.public, phoneIntermediate, phoneCaKeys.private, notAfter.time - notBefore.time, ca = false, notBefore = notBefore, serial = serial,
        )
        return Issued(cert, keys.private, phoneIntermediate)
    }

    /** A controller certificate (digitalSignature) from the device intermediate, for the controller stand-in. */
    fun issueDevice(deviceId: String): Issued {
        val keys = newKeyPair()
        val cert = certificate(
            deviceId, keys.public, deviceIntermediate, deviceCaKeys.private, YEARS_20, ca = false,
        )
        return Issued(cert, keys.private, deviceIntermediate)
    }

    fun nextSerial(): BigInteger = BigInteger.valueOf(serials.getAndIncrement())

    /** A certificate for the common name [subject], signed by [issuer] (itself when null). */
    private fun certificate(
        subject: String,
        subjectKey: PublicKey,
        issuer: X509Certificate?,
        issuerKey: PrivateKey,
        validMillis: Long,
        ca: Boolean,
        notBefore: Date = Date(System.currentTimeMillis() - 60_000),
        serial: BigInteger = nextSerial(),
    ): X509Certificate {
        val algorithm = AlgorithmIdentifier(ED25519)
        val extensions = ExtensionsGenerator().apply {
            addExtension(Extension.basicConstraints, true, BasicConstraints(ca))
            addExtension(
                Extension.keyUsage, true,
                KeyUsage(if (ca) KeyUsage.keyCertSign or KeyUsage.cRLSign else KeyUsage.digitalSignature),
            )
        }
        val tbs = V3TBSCertificateGenerator().apply {
            setSerialNumber(ASN1Integer(serial))
            val subjectName = X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, subject).build()
            setIssuer(issuer?.let { X500Name.getInstance(it.subjectX500Principal.encoded) } ?: subjectName)
            setSubject(subjectName)
            setStartDate(Time(notBefore))
            setEndDate(Time(Date(notBefore.time + validMillis)))
            setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(subjectKey.encoded))
            setSignature(algorithm)
            setExtensions(extensions.generate())
        }.generateTBSCertificate()
        val signature = Signature.getInstance("Ed25519").run {
            initSign(issuerKey)
            update(tbs.getEncoded(ASN1Encoding.DER))
            sign()
        }
        val der = DERSequence(ASN1EncodableVector().apply {
            add(tbs)
            add(algorithm)
            add(DERBitString(signature))
        }).getEncoded(ASN1Encoding.DER)
        return CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(der)) as X509Certificate
    }

    private fun newKeyPair(): KeyPair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()

    private companion object {
        const val YEARS_1 = 365L * 24 * 3600 * 1000
        const val YEARS_20 = 20 * YEARS_1
        val ED25519 = ASN1ObjectIdentifier("1.3.101.112")
    }
}
