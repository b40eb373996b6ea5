/*
 * Exposes a React Native method that refreshes session cookies by calling a frontdoor endpoint
 * with an access token. The shared OkHttpClient stores response cookies through a
 * ForwardingCookieHandler built from the module's context. The client does not follow redirects,
 * so the status of the first response decides the outcome.
 */
package com.quanelin.fourthapp

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.network.ForwardingCookieHandler
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Request

class SFAuth(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  private var client: OkHttpClient = OkHttpClient().newBuilder()
    .followRedirects(false)
    .followSslRedirects(false)
    .cookieJar(JavaNetCookieJar(ForwardingCookieHandler(context))).build()

  override fun getName() = "SFAuth"

  @ReactMethod
  fun refreshCookies(baseUri: String, accessToken: String, promise: Promise) {
    try {
      // Any base URI other than the listed values is rejected before a request is sent.
      if (baseUri != "https://portal.example" &&
        baseUri != "https://portal.example" &&
        baseUri != "https://portal.example"
      ) {
        promise.reject(Error("SFAuth: Invalid base URI given"))
        return
      }
      // execute blocks the calling thread. use closes the response once its code is read, and only
      // a 200 counts as success, so a redirect response fails.
      val result = this.client.newCall(
        Request.Builder()
          .url(
            "$baseUri/secur/frontdoor.jsp?sid=$accessToken&retURL=$baseUri/apex/FMPApp"
          ).build()
      )
        .execute()
        .use { it.code } == 200

      if (result) promise.resolve(null) else promise.reject(Error("SFAuth: Could not refresh cookies"))
    } catch (e: Exception) {
      Log.d("SFAuth error", e.toString())
      promise.reject(Error("SFAuth: Could not refresh cookies"))
    }
  }
}
