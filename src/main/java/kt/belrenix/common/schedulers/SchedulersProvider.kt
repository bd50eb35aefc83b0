/*
 * Supplies RxJava's shared IO scheduler for background work and the Android main-thread scheduler
 * for UI work as an injectable object.
 */
package kt.belrenix.common.schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SchedulersProvider @Inject constructor() {

    fun ioScheduler() : Scheduler {
        return Schedulers.io()
    }

    fun mainScheduler() : Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
