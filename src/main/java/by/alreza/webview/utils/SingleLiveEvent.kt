package by.alreza.webview.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-off events: each value set is delivered once, so an observer that starts later
 * (a page created again) does not receive an event that was already handled.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * A single flag serves all observers. The first active observer to see a value clears it, so
     * with two observers only one of them gets each event.
     */
    private var pending = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T?) {
        pending = true
        super.setValue(value)
    }

    /**
     * Raises an event that carries no value.
     */
    fun call() {
        // Observers receive null for these events, so T must allow null there.
        value = null
    }
}
