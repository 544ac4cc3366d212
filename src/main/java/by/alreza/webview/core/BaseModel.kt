/*
 * Shared progress and message state that screens observe. Values are posted, so callers may run on
 * any thread.
 */
package by.alreza.webview.core

import androidx.lifecycle.MutableLiveData

import by.alreza.webview.R

abstract class BaseModel {

    /**
     * Posted values can merge: showProgress followed quickly by hideProgress may deliver only the
     * hide.
     */
    val progress = MutableLiveData<Pair</*visibility*/Boolean, /*message*/Int?>>()
    val message = MutableLiveData<Int>()

    fun showProgress(message: Int? = null) {
        progress.postValue(true to message)
    }

    fun hideProgress() {
        progress.postValue(false to null)
    }

    fun showGenericError() {
        message.postValue(R.string.error_generic)
    }
}
