package by.alreza.webview.location

/**
 * A map app offered in the route dialog: its shown name and its package.
 */
class RouteDialogItem(val name: String, val packageName: String)
