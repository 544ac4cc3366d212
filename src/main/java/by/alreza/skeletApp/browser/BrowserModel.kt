/*
 * Empty model type that gives BrowserViewModel its BaseModel.
 */
package by.alreza.skeletApp.browser

import by.alreza.webview.core.BaseModel

class BrowserModel : BaseModel()
