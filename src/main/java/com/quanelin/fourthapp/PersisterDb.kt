/*
 * Stores string payloads and their type tags in one SQLite table keyed by a unique string. save
 * writes a row, load reads it back as a PersistedResult, and remove deletes it. Each call opens
 * the helper's database when it needs it.
 */
package com.quanelin.fourthapp

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class PersisterDb : SQLiteOpenHelper {
  constructor(context: Context) : super(
    context,
    "Storage.db",
    null,
    3
  )

  override fun onCreate(db: SQLiteDatabase?) {
    db?.execSQL("CREATE TABLE Persisted (key TEXT UNIQUE PRIMARY KEY,data TEXT,type TEXT)")
  }

  /**
   * Any schema version change drops the table, so every stored row is lost on upgrade.
   */
  override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    db?.execSQL("DROP TABLE IF EXISTS Persisted")
    onCreate(db)
  }

  fun save(key: String, data: String, type: String): Boolean {
    val values = ContentValues()
    values.put("key", key)
    values.put("data", data)
    values.put("type", type)
    // replace overwrites any row with the same key and returns -1 on error, so any row id of zero
    // or more counts as success.
    return this.writableDatabase.replace("Persisted", null, values) > -1
  }

  fun load(key: String): PersistedResult? {
    val db = this.readableDatabase
    val projection = arrayOf("data", "type")
    val selection = "key=?"
    val selectionArgs = arrayOf(key)
    val c = db.query("Persisted", projection, selection, selectionArgs, null, null, null)
    // An unknown key yields null, and the cursor is closed on both paths.
    if (c.count == 0) {
      c.close()
      return null
    }
    c.moveToFirst()
    val data = c.getString(c.getColumnIndexOrThrow("data"))
    val type = c.getString(c.getColumnIndexOrThrow("type"))
    c.close()
    return PersistedResult(data, type)
  }

  fun remove(key: String): Boolean {
    // Returns false when no row had that key.
    return this.writableDatabase.delete("Persisted", "key=?", arrayOf(key)) > 0
  }
}
