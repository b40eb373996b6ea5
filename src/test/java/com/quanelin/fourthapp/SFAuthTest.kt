package com.quanelin.fourthapp

import android.webkit.CookieManager
import com.facebook.react.bridge.ReadableMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SFAuthTest {
  private val portal = PortalStandIn("right-sid")
  private lateinit var sfAuth: SFAuth

  @Before
  fun setUp() {
    portal.start()
    sfAuth = module("SFAuth") as SFAuth
  }

  @After
  fun tearDown() = portal.server.shutdown()

  private fun refresh(baseUri: String, sid: String) =
    call { sfAuth.refreshCookies(baseUri, sid, it) }

  /**
   * A rejection settles with an error map, whose message is read.
   */
  private fun rejection(baseUri: String, sid: String) =
    (refresh(baseUri, sid) as ReadableMap).getString("message")

  @Test
  fun rightSidStoresTheSessionCookie() {
    assertNull(refresh("https://portal.example", "right-sid"))
    assertEquals("sid=right-sid", CookieManager.getInstance().getCookie("https://portal.example"))
  }

  @Test
  fun rejectsUnlistedUriWrongSidAndUnreachablePortal() {
    assertEquals("SFAuth: Invalid base URI given", rejection("https://other.example", "right-sid"))
    // No request reached the server, so the base URI is refused before any network call.
    assertEquals(0, portal.server.requestCount)
    assertEquals("SFAuth: Could not refresh cookies", rejection("https://portal.example", "wrong"))
    portal.server.shutdown()
    assertEquals("SFAuth: Could not refresh cookies", rejection("https://portal.example", "right-sid"))
  }
}
