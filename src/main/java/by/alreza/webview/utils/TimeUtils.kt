/*
 * Gives whole minutes between two dates, truncated toward zero, so 150000 ms gives 2. The result
 * is negative when the order is reversed.
 */
package by.alreza.webview.utils

import java.util.Date
import java.util.concurrent.TimeUnit

fun getDateDifferenceInMinutes(largerDate: Date, smallerDate: Date): Long {
    val diff = largerDate.time - smallerDate.time
    return TimeUnit.MILLISECONDS.toMinutes(diff)
}
