// Stand-in for React Native's WritableNativeMap, whose values live in the bridge's native library
// (device only): it keeps them in Java, as JavaOnlyMap does. Compiled with the tests only.
package com.facebook.react.bridge

class WritableNativeMap : JavaOnlyMap()
