/*
 * Turns a React Native bridge value into a string and turns that string back into a bridge value.
 * serialize writes maps and arrays as JSON text through toJSONObject and toJSONArray, which
 * recurse into nested maps and arrays, and it writes scalars as bare text. deserialize picks a
 * parser from a type name matching the ReadableType names. For maps and arrays, it walks the
 * parsed JSON into plain lists and maps with parseJsonValue before wrapping them with Arguments.
 */
package com.quanelin.fourthapp

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class PersisterSerializer {
  private fun toJSONObject(readableMap: ReadableMap): JSONObject {
    val result = JSONObject()
    val iterator = readableMap.keySetIterator()
    while (iterator.hasNextKey()) {
      val key = iterator.nextKey()
      when (readableMap.getType(key)) {
        ReadableType.Null -> result.put(key, JSONObject.NULL)
        ReadableType.Boolean -> result.put(key, readableMap.getBoolean(key))
        // Every number is read through getDouble, so integers come back as doubles after a round
        // trip.
        ReadableType.Number -> result.put(key, readableMap.getDouble(key))
        ReadableType.String -> result.put(key, readableMap.getString(key))
        ReadableType.Map -> result.put(key, toJSONObject(readableMap.getMap(key)!!))
        ReadableType.Array -> result.put(key, toJSONArray(readableMap.getArray(key)!!))
        else -> {}
      }
    }
    return result
  }

  private fun toJSONArray(readableArray: ReadableArray): JSONArray {
    val array = JSONArray()
    for (i in 0 until readableArray.size()) {
      when (readableArray.getType(i)) {
        ReadableType.Null -> array.put(i, null)
        ReadableType.Boolean -> array.put(i, readableArray.getBoolean(i))
        ReadableType.Number -> array.put(i, readableArray.getDouble(i))
        ReadableType.String -> array.put(i, readableArray.getString(i))
        ReadableType.Map -> array.put(i, toJSONObject(readableArray.getMap(i)))
        ReadableType.Array -> array.put(i, toJSONArray(readableArray.getArray(i)))
        else -> {}
      }
    }
    return array
  }

  fun serialize(data: Dynamic): String? {
    return when (data.type) {
      ReadableType.Null -> "null"
      ReadableType.Boolean -> if (data.asBoolean()) "true" else "false"
      ReadableType.Number -> String.format(Locale.ROOT, "%.50f", data.asDouble())
      // Strings are stored raw, not JSON-quoted, and deserialize returns them unchanged.
      ReadableType.String -> data.asString()
      ReadableType.Map -> toJSONObject(data.asMap()!!).toString()
      ReadableType.Array -> toJSONArray(data.asArray()!!).toString()
      else -> null
    }
  }

  private fun parseJsonValue(value: Any?): Any? {
    return when {
      value is JSONArray -> arrayToList(value)
      value is JSONObject -> objectToMap(value)
      // JSONObject.NULL becomes a Kotlin null, so the native map or array gets a real null entry.
      value === JSONObject.NULL -> null
      else -> value
    }
  }

  private fun arrayToList(array: JSONArray): List<Any?> {
    val result = ArrayList<Any?>()
    for (i in 0 until array.length()) {
      result.add(parseJsonValue(array.get(i)))
    }
    return result
  }

  private fun objectToMap(obj: JSONObject): Map<String, Any?> {
    // A HashMap does not keep the JSON key order.
    val result = HashMap<String, Any?>()
    val keys = obj.keys()
    while (keys.hasNext()) {
      val key = keys.next()
      result[key] = parseJsonValue(obj.get(key))
    }
    return result
  }

  /**
   * type must be one of the ReadableType names, and any other value, including "Null", yields
   * null. For "Boolean", only the exact text "true" gives true.
   */
  fun deserialize(json: String, type: String): Any? {
    return when (type) {
      "Number" -> json.toDouble()
      "String" -> json
      "Map" -> Arguments.makeNativeMap(objectToMap(JSONObject(json)))
      "Array" -> Arguments.makeNativeArray(arrayToList(JSONArray(json)))
      "Boolean" -> json == "true"
      else -> null
    }
  }
}
