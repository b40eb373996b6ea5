// Stand-in for React Native's WritableNativeArray, whose values live in the bridge's native library
// (device only): it keeps them in Java, as JavaOnlyArray does. Compiled with the tests only.
package com.facebook.react.bridge

class WritableNativeArray : JavaOnlyArray()
