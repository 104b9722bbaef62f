package oms.mmc.fast.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View model of the fast pages: runs its work in viewModelScope and may know the activity it
 * serves (held weakly, so a view model that outlives its screen does not keep it).
 */
open class BaseViewModel : ViewModel() {

    private var activityRef: WeakReference<Activity>? = null

    fun setActivity(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
    }

    fun getActivity(): Activity? = activityRef?.get()

    /**
     * Runs [block] on the main thread in viewModelScope; it is cancelled when the view model is
     * cleared.
     */
    fun doUILaunch(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(Dispatchers.Main, block = block)
    }
}
