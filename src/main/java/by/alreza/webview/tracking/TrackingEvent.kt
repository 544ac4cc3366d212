/*
 * Gives every tracked event a name that the TrackingManager overloads send on.
 */
package by.alreza.webview.tracking

interface TrackingEvent {
    val name: String
}
