/*
 * Gives a settings screen read and write access to app settings by passing each call straight to
 * AppSettingsInteractor; only the version name is copied, once, at construction. The three Boolean
 * toggles lock on this view model, while the terms and privacy links come from interactor streams
 * run through applySchedulers and subscribeAsSilently, and each result is written to the one
 * shared link event.
 */
package io.belrenix.pop_app_android.v2.homeflow.settings

import io.belrenix.pop_app_android.interactors.AppSettingsInteractor
import io.belrenix.pop_app_android.v2.BaseViewModel
import javax.inject.Inject
import kt.belrenix.common.liveevents.SingleLiveEvent
import kt.belrenix.common.schedulers.SchedulersProvider

class SettingsViewModel @Inject constructor(
    private val settingInteractor: AppSettingsInteractor,
    schedulersProvider: SchedulersProvider
) : BaseViewModel(schedulersProvider) {
    val link = SingleLiveEvent<String>()
    /**
     * Read once when the view model is built, so a later change in the interactor is not seen
     * here.
     */
    var appVersionName: String = settingInteractor.appVersionName

    /**
     * Getter and setter lock on this view model, so calls through it do not interleave; the
     * interactor itself is not locked by this.
     */
    @get:Synchronized
    @set:Synchronized
    var autoPlay: Boolean
        get() = settingInteractor.autoPlay
        set(autoPlay) {
            settingInteractor.autoPlay = autoPlay
        }

    @get:Synchronized
    @set:Synchronized
    var isTensorFlowOn: Boolean
        get() = settingInteractor.isTensorFlowOn
        set(isTensorFlowOn) {
            settingInteractor.isTensorFlowOn = isTensorFlowOn
        }

    @get:Synchronized
    @set:Synchronized
    var isShowingTutorial: Boolean
        get() = settingInteractor.isShowingTutorial
        set(showing) {
            settingInteractor.isShowingTutorial = showing
        }

    val distanceChoice: String?
        get() = settingInteractor.distanceChoice

    /**
     * Stores both a label and a number, but distanceChoice reads back only the string form.
     */
    fun setDistanceChoice(valueStr: String, valueInt: Int) {
        settingInteractor.setDistanceChoice(valueStr, valueInt)
    }

    /**
     * Both link methods write to the same link event, so an observer cannot tell from the event
     * alone which link arrived.
     */
    fun openTermsLink() {
        subscribeAsSilently(
            applySchedulers(settingInteractor.createTermsLink()),
            { termsLink: String ->
                link.value = termsLink
            }
        )

    }

    fun openPrivacyLink() {
        subscribeAsSilently(
            applySchedulers(settingInteractor.createPrivacyLink()),
            { privacyLink: String ->
                link.value = privacyLink
            }
        )
    }
}
