/*
 * Bundles the root, intermediate and phone certificates, the private key and a mobile ID, which
 * defaults to a shared constant.
 */
package ru.lanvidex.gw.protocol.session

import java.security.PrivateKey
import java.security.cert.X509Certificate

class SessionCredentials(
    val rootCert: X509Certificate,
    val phoneCert: X509Certificate,
    val intermediateCert: X509Certificate,
    val privateKey: PrivateKey,
    val mobileId: ByteArray = DEFAULT_MOBILE_ID,
) {
    companion object {
        val DEFAULT_MOBILE_ID = ByteArray(8) { 0x01 }
    }
}
