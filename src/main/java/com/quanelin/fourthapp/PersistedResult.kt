/*
 * Pairs a stored string payload with the type tag needed to rebuild it.
 */
package com.quanelin.fourthapp

data class PersistedResult(val data: String, val type: String)
