/*
 * Bridges JavaScript calls to a key-value store: save turns a value into text with the serializer
 * and stores it with its bridge type name, and load hands both back to rebuild it.
 */
package com.quanelin.fourthapp

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Native module that saves, loads and removes the app's JavaScript values by key.
 */
class Persister(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  private val db = PersisterDb(context)
  private val serializer = PersisterSerializer()

  override fun getName() = "Persister"

  @ReactMethod
  fun save(key: String, data: Dynamic, promise: Promise) {
    val text = serializer.serialize(data)
    // The && skips the database when serialization gives null, resolving false.
    promise.resolve(text != null && db.save(key, text, data.type.name))
  }

  @ReactMethod
  fun load(key: String, promise: Promise) {
    // Missing keys resolve null.
    promise.resolve(db.load(key)?.let { serializer.deserialize(it.data, it.type) })
  }

  @ReactMethod
  fun remove(key: String, promise: Promise) {
    promise.resolve(db.remove(key))
  }
}
