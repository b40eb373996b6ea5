// Stand-in for the portal's frontdoor sign-in service, which cannot be had here: an HTTPS server
// for portal.example on 127.0.0.1, port 443 (the test JVM's hosts file points the name there).
package com.quanelin.fourthapp

import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/**
 * Answers the frontdoor with 200 and a session cookie for the sid it was started with, and with a
 * redirect to the login page for any other. The JVM's trust store is pointed at its certificate.
 */
class PortalStandIn(private val sid: String) : Dispatcher() {
  val server = MockWebServer()

  fun start() {
    val certificate = HeldCertificate.Builder().addSubjectAlternativeName("portal.example").build()
    val store = KeyStore.getInstance("PKCS12")
    store.load(null, null)
    store.setCertificateEntry("portal", certificate.certificate)
    val file = File.createTempFile("portal", ".p12")
    file.outputStream().use { store.store(it, "portal".toCharArray()) }
    System.setProperty("javax.net.ssl.trustStore", file.path)
    System.setProperty("javax.net.ssl.trustStorePassword", "portal")
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    val handshake = HandshakeCertificates.Builder().heldCertificate(certificate).build()
    server.useHttps(handshake.sslSocketFactory(), false)
    server.dispatcher = this
    server.start(InetAddress.getByName("127.0.0.1"), 443)
  }

  override fun dispatch(request: RecordedRequest): MockResponse {
    val url = request.requestUrl!!
    if (url.encodedPath == "/secur/frontdoor.jsp" && url.queryParameter("sid") == sid) {
      return MockResponse().addHeader("Set-Cookie", "sid=$sid; Path=/; Secure")
    }
    return MockResponse().setResponseCode(302).addHeader("Location", "/login.jsp")
  }
}
