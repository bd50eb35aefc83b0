package kt.belrenix.autoplay

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A repository that keeps track of whether the autoplay started or not
 */
@Singleton
class AutoPlayStateRepository @Inject constructor() {

    /**
     * Starts as false, so observers see a stopped state until updateAutoPlayState is called.
     */
    private val isAutoPlayWorking: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Gets the state of auto play -- whether it has started or stopped
     */
    val isAutoPlayWorkingLiveData: LiveData<Boolean> = isAutoPlayWorking.asLiveData()

    /**
     * Sets the state of auto play -- whether it has started or stopped
     */
    fun updateAutoPlayState(state: Boolean) {
        // A StateFlow ignores a value equal to the current one, so repeating the same state does
        // not notify observers again.
        isAutoPlayWorking.value = state
    }
}
