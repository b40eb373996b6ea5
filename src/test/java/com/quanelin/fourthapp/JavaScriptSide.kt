package com.quanelin.fourthapp

import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import org.robolectric.RuntimeEnvironment

/** The module of the given name, as React Native gets it from the app's package. */
fun module(name: String): NativeModule =
  FourthAppPackage().createNativeModules(BridgeReactContext(RuntimeEnvironment.getApplication()))
    .first { it.name == name }

/** Calls a module method as the app's JavaScript does: what it resolved with, or its error map. */
fun call(method: (Promise) -> Unit): Any? {
  var settled: Any? = null
  method(PromiseImpl({ settled = it[0] }, { settled = it[0] }))
  return settled
}
