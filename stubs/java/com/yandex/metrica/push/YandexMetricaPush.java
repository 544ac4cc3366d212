package com.yandex.metrica.push;

import android.content.Context;

/**
 * Stand-in for the push SDK (com.yandex.android:mobmetricapushlib is not served here). A push
 * service needs its servers and a device token, so this plain stand-in does nothing on init.
 */
public final class YandexMetricaPush {
  private YandexMetricaPush() {
  }

  public static void init(Context context) {
  }
}
