/*
 * Reports whether the device runs Android 6.0 (API 23) or newer.
 */
package com.rendanex.base.flash;

import android.os.Build;

class VersionCheck {

  static boolean isAtLeastMarshmallow() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }
}
