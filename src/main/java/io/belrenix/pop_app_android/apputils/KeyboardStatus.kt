/*
 * Defines the two states emitted by the KeyboardManager status stream.
 */
package io.belrenix.pop_app_android.apputils

enum class KeyboardStatus {
  OPEN,
  CLOSED
}
