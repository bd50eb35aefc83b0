/*
 * Builds one shared set of repositories over the Robolectric application, so tests can construct
 * interactors and view models directly. Properties initialise in declaration order: prefs, db,
 * schedulers, resources and accounts exist before the init block runs. The init block's Rx hooks,
 * Realm reset and Firebase setup run before the lazy tracker and firebase are first read and
 * before mapViewModel is called. Each new TestGraph deletes the default Realm, so a graph made per
 * test starts from an empty store.
 */
package io.belrenix.pop_app_android

import com.player.musicservice.MediaBrowserHelper
import com.player.musicservice.MusicService
import com.syrino.applock.AppLock
import io.belrenix.pop_app_android.interactors.AppSettingsInteractor
import io.belrenix.pop_app_android.interactors.MapInteractor
import io.belrenix.pop_app_android.repositories.AppSettingsRepository
import io.belrenix.pop_app_android.repositories.PopMapsRepository
import io.belrenix.pop_app_android.repositories.PopmapMarketPlaceRepository
import io.belrenix.pop_app_android.repositories.StarpointsRepository
import io.belrenix.pop_app_android.repositories.UsersRepository
import io.belrenix.pop_app_android.v2.mapflow.MapViewModel
import kt.belrenix.autoplay.AutoPlayLocationInteractor
import kt.belrenix.autoplay.AutoPlayStateRepository
import kt.belrenix.common.helpers.CircularMeanCalculator
import kt.belrenix.common.stream.StreamInteractor
import kt.belrenix.server.NetworkClient
import org.altbeacon.beacon.BeaconManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.messaging.FirebaseMessaging
import io.belrenix.pop_app_android.repositories.AccountsRepository
import io.belrenix.pop_app_android.repositories.AppResourceRepository
import io.belrenix.pop_app_android.repositories.FirebaseRepository
import io.belrenix.pop_app_android.storage.database.DatabaseProvider
import io.belrenix.pop_app_android.storage.database.RealmManager
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.detailstorage.PopMapDetailsStorage
import io.belrenix.pop_app_android.storage.prefs.Prefs
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import kt.LogEventFirebaseTracker
import kt.belrenix.common.repositories.DownloadRepository
import kt.belrenix.common.schedulers.SchedulersProvider
import org.robolectric.RuntimeEnvironment

/** The app's own objects wired as Hilt would, on an emptied store, with Rx run in place. */
class TestGraph {
    val context = RuntimeEnvironment.getApplication()
    val prefs = Prefs(context)
    val db = DatabaseProvider()
    val schedulers = SchedulersProvider()
    val resources = AppResourceRepository(context)
    val accounts = AccountsRepository(context, prefs, db, PopMapDetailsStorage(context), DownloadRepository(schedulers))

    init {
        // Trampoline runs io and main-thread work on the calling thread, so blockingGet and
        // assertions see results at once; computation work is not redirected. AppStart.launch sets
        // these handlers back to null.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Initialises Realm, then deletes the default realm's files so earlier rows are gone;
        // deleteRealm fails while an instance of that realm is open.
        RealmManager.initialize(context, true)
        Realm.deleteRealm(Realm.getDefaultConfiguration())
        // Initialises Firebase with test options only when no FirebaseApp exists yet, so later
        // graphs reuse it.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test").build())
    }

    /**
     * Lazy, so init has set up Firebase before the analytics instance is requested.
     */
    val tracker: LogEventFirebaseTracker by lazy { LogEventFirebaseTracker.getInstance(context, FirebaseAnalytics.getInstance(context)) }
    val firebase by lazy { FirebaseRepository(context, FirebaseDynamicLinks.getInstance(), FirebaseMessaging.getInstance()) }

    /** The map's view model as Hilt builds it, with the music service bound. */
    fun mapViewModel(): MapViewModel {
        // Bound first so the MediaBrowserHelper built below has a MusicService behind it.
        AppStart.bindMusicService()
        // Each PopMapDetailsStorage and DownloadRepository created here is a new instance, not the
        // one inside accounts.
        return MapViewModel(schedulers,
            MapInteractor(context, accounts, PopMapsRepository(context, PopMapDetailsStorage(context), schedulers, prefs, db),
                UsersRepository(db), StarpointsRepository(context, prefs, db), DownloadRepository(schedulers),
                PopmapMarketPlaceRepository(db), resources, NetworkClient(), tracker),
            AppSettingsInteractor(context, AppLock.getInstance(context), AppSettingsRepository(context, prefs), accounts, resources, tracker),
            resources, MediaBrowserHelper(context, MusicService::class.java), StreamInteractor(context), tracker,
            AutoPlayLocationInteractor(context, PopMapDetailsStorage(context), BeaconManager.getInstanceForApplication(context), null,
                CircularMeanCalculator(), AutoPlayStateRepository()))
    }

    /**
     * Writes an Account with only its id in one transaction; the same id again updates that row
     * instead of adding one.
     */
    fun addAccount(id: Int) = db.executeTransaction { db.getAccountDao(it).insertOrUpdate(Account().apply { setId(id) }) }
}
