/*
 * Concrete application that adds push initialisation to the shared startup.
 */
package by.alreza.skeletApp

import com.yandex.metrica.push.YandexMetricaPush

class CustomApplication : CommonApplication() {
    override fun initYandexMetricaPush() {
        YandexMetricaPush.init(this)
    }
}
