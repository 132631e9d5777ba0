/*
 * Groups root, intermediate and phone X.509 certificates with one private key into a single value.
 */
package ru.lanvidex.z5rbt.domain.entity

import java.security.PrivateKey
import java.security.cert.X509Certificate

data class CertificateConfigDto(
    val rootCert: X509Certificate,
    val phoneCert: X509Certificate,
    val intermediateCert: X509Certificate,
    val privateKey: PrivateKey
)
