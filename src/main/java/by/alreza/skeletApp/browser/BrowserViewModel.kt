/*
 * View model that carries the status bar height to its observers as LiveData.
 */
package by.alreza.skeletApp.browser

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import by.alreza.skeletApp.medcard.common.viewmodel.Base103ViewModel

class BrowserViewModel(application: Application) : Base103ViewModel<BrowserModel>(application) {
    override val model = BrowserModel()

    private val statusBarHeightMutable = MutableLiveData<Int>()

    val statusBarHeight: LiveData<Int> = statusBarHeightMutable

    fun setStatusBarHeight(height: Int) {
        // postValue can be called from any thread. Observers get the latest value on the main
        // thread, so rapid calls may deliver only the last height.
        statusBarHeightMutable.postValue(height)
    }
}
