/*
 * Base view model that exposes a model supplied by a subclass and posts message resource ids to
 * it.
 */
package by.alreza.webview.core

import android.app.Application

import androidx.lifecycle.AndroidViewModel

abstract class BaseViewModel<T : BaseModel>(application: Application) :
    AndroidViewModel(application) {
    abstract val model: T

    fun showMessage(message: Int) {
        model.message.postValue(message)
    }
}
