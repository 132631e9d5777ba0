/*
 * Builds Ed25519 X.509 certificates with Bouncy Castle for the protocol tests. Each TestPki has
 * its own self-signed root, and chain issues a fresh intermediate and leaf under it. credentials
 * packs a chain with the root into SessionCredentials. issue assembles the to-be-signed structure,
 * signs its DER bytes with the issuer key and parses the result back as an X509Certificate.
 */
package ru.lanvidex.gw

import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.ExtensionsGenerator
import org.bouncycastle.asn1.x509.KeyUsage
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import org.bouncycastle.jce.provider.BouncyCastleProvider
import ru.lanvidex.gw.protocol.session.SessionCredentials

/** A small Ed25519 PKI for tests: one root, and root -> intermediate CA -> leaf chains under it. */
class TestPki(val name: String = "Test Root") {

    /**
     * leafKey is the leaf's private key, kept so a test can sign as that leaf.
     */
    class Chain(val ica: X509Certificate, val leaf: X509Certificate, val leafKey: PrivateKey)

    private val rootKeys = newKeyPair()
    /**
     * Self-signed: subject and issuer are both name, and the root's own key signs it.
     */
    val root: X509Certificate = issue(name, rootKeys.public, name, rootKeys.private, ca = true)

    fun chain(leafName: String): Chain {
        val icaKeys = newKeyPair()
        val leafKeys = newKeyPair()
        /**
         * Each call makes new ICA and leaf keys. The ICA's issuer is the root's name and the
         * leaf's issuer is "$leafName ICA", matching the subjects.
         */
        val ica = issue("$leafName ICA", icaKeys.public, name, rootKeys.private, ca = true)
        val leaf = issue(leafName, leafKeys.public, "$leafName ICA", icaKeys.private, ca = false)
        return Chain(ica, leaf, leafKeys.private)
    }

    /** The phone's credentials: this root verifies the device, [chain] is the phone's own. */
    fun credentials(chain: Chain) = SessionCredentials(root, chain.leaf, chain.ica, chain.leafKey)

    companion object {
        private val bc = BouncyCastleProvider()
        // Shared by all instances; each issued certificate takes the next number.
        private var serial = 1L
        private const val DAY = 86_400_000L

        fun newKeyPair(): KeyPair = KeyPairGenerator.getInstance("Ed25519", bc).generateKeyPair()

        /** An X.509 v3 certificate; a leaf (ca = false) gets KeyUsage digitalSignature. */
        fun issue(
            subject: String, subjectKey: PublicKey, issuer: String, issuerKey: PrivateKey,
            ca: Boolean, notAfter: Date = Date(System.currentTimeMillis() + DAY),
        ): X509Certificate {
            val alg = AlgorithmIdentifier(ASN1ObjectIdentifier("1.3.101.112")) // id-Ed25519
            val ext = ExtensionsGenerator().apply {
                addExtension(Extension.basicConstraints, true, BasicConstraints(ca))
                // Only leaves get KeyUsage, marked critical like the basic constraints.
                if (!ca) addExtension(Extension.keyUsage, true, KeyUsage(KeyUsage.digitalSignature))
            }
            val tbs = V3TBSCertificateGenerator().apply {
                setSerialNumber(ASN1Integer(BigInteger.valueOf(serial++)))
                setSignature(alg)
                setIssuer(X500Name("CN=$issuer"))
                setSubject(X500Name("CN=$subject"))
                // Valid from two days ago until notAfter, which defaults to one day ahead; a past
                // notAfter gives an expired certificate.
                setStartDate(Time(Date(System.currentTimeMillis() - 2 * DAY)))
                setEndDate(Time(notAfter))
                setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(subjectKey.encoded))
                setExtensions(ext.generate())
            }.generateTBSCertificate()
            // The issuer key signs the DER encoding of the TBS structure.
            val sig = Signature.getInstance("Ed25519", bc).run {
                initSign(issuerKey); update(tbs.getEncoded(ASN1Encoding.DER)); sign()
            }
            // Certificate = SEQUENCE { tbsCertificate, signatureAlgorithm, signature BIT STRING },
            // the X.509 layout.
            val der = DERSequence(ASN1EncodableVector().apply { add(tbs); add(alg); add(DERBitString(sig)) })
            return CertificateFactory.getInstance("X.509", bc)
                .generateCertificate(der.getEncoded(ASN1Encoding.DER).inputStream()) as X509Certificate
        }
    }
}
