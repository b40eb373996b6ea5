/*
 * Drives the Persister module as the app's JavaScript would, round-tripping every bridge value
 * kind under one shared key.
 */
package com.quanelin.fourthapp

import com.facebook.react.bridge.DynamicFromObject
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PersisterTest {
  private val persister by lazy { module("Persister") as Persister }

  /**
   * Each save must resolve true before loading; reusing one key makes each save overwrite the
   * last.
   */
  private fun saveAndLoad(value: Any?): Any? {
    assertEquals(true, call { persister.save("key", DynamicFromObject(value), it) })
    return call { persister.load("key", it) }
  }

  @Test
  fun savesLoadsAndRemovesEachKind() {
    // Nested containers and null entries check that structure and nulls survive.
    val map = JavaOnlyMap.of(
      "inner", JavaOnlyMap.of("n", 2.5), "list", JavaOnlyArray.of("x", true, null), "none", null
    )
    val loaded = saveAndLoad(map) as ReadableMap
    assertEquals(2.5, loaded.getMap("inner")!!.getDouble("n"), 0.0)
    assertEquals(listOf("x", true, null), loaded.getArray("list")!!.toArrayList())
    assertTrue(loaded.hasKey("none") && loaded.isNull("none"))
    for (value in listOf(2.0, "text", true, null)) assertEquals(value, saveAndLoad(value))
    assertNull(call { persister.load("never saved", it) })
    assertEquals(true, call { persister.remove("key", it) })
    // Removal resolves true for a stored key and false once it is gone.
    assertEquals(false, call { persister.remove("key", it) })
  }

  @Test
  @Config(qualifiers = "de-rDE")
  fun numbersLoadUnderACommaDecimalLocale() {
    // A German locale writes decimals with a comma, so this catches number text tied to the
    // default locale.
    assertEquals(2.5, saveAndLoad(2.5))
  }
}
