/*
 * Builds the user settings screen, fills five custom settings rows with values read from
 * SettingsViewModel, and writes each change the user makes straight back to that view model. Row
 * and back-arrow colors come from branding data on the activity-scoped HomeViewModel, so they are
 * applied again on every branding emission. Privacy and terms taps go through the view model, and
 * the fragment opens whatever its link LiveData emits in a web view. All binding happens in
 * onViewCreated, because the views only exist after onCreateView has inflated the layout.
 */
package io.belrenix.pop_app_android.v2.homeflow.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.homeflow.home.HomeViewModel
import kt.belrenix.common.helpers.AppColorUtils
import kt.belrenix.common.ui.UserSettingsDistanceView
import kt.belrenix.common.ui.UserSettingsFlagView
import kt.belrenix.common.ui.UserSettingsItemView
import kt.belrenix.common.ui.UserSettingsPrivacyTermsView

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

    /**
     * ViewModelProvider(this) scopes this view model to the fragment, so its state lives only as
     * long as the fragment does. lazy delays creation until first use, in getViewModel or
     * onViewCreated.
     */
    private val settingsViewModel: SettingsViewModel by lazy {
        ViewModelProvider(this).get(SettingsViewModel::class.java)
    }

    /**
     * activityViewModels returns the instance held by the host activity, so branding loaded by
     * other fragments of that activity also reaches this screen.
     */
    private val sharedViewModel: HomeViewModel by activityViewModels()

    /**
     * Gives the base class the fragment-scoped view model rather than the shared HomeViewModel.
     */
    override fun getViewModel(): BaseViewModel = settingsViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.action_button_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Runs again on every branding emission. mutate() gives this drawable its own state, so
        // the tint does not carry over to other uses of the same resource. The same colour
        // arguments are used here and in the loop below, so the back arrow and the rows share one
        // colour.
        sharedViewModel.brandingLiveData.observe(viewLifecycleOwner) { data ->
            requireView().findViewById<ImageView>(R.id.action_button_back).drawable?.mutate()
                ?.setTint(
                    AppColorUtils.getPrimaryColor(
                        data,
                        "#5f9988"
                    )
                )
            // Typing the array as the base UserSettingsItemView lets one loop call setPrimaryColor
            // on all three row types. The two rows hidden further down are tinted as well.
            arrayOf<UserSettingsItemView>(
                requireView().findViewById<UserSettingsDistanceView>(R.id.USA_Distance),
                requireView().findViewById<UserSettingsFlagView>(R.id.USA_Autoplay),
                requireView().findViewById<UserSettingsFlagView>(R.id.USA_TensorFlow),
                requireView().findViewById<UserSettingsFlagView>(R.id.USA_Tutorial),
                requireView().findViewById<UserSettingsPrivacyTermsView>(R.id.USA_Privacy_Terms)
            ).forEach { view ->
                view.setPrimaryColor(
                    AppColorUtils.getPrimaryColor(
                        data,
                        "#5f9988"
                    )
                )
            }
        }

        // Opens each value emitted by link in a web view. This observer must be registered for the
        // privacy and terms taps below to have any visible effect.
        settingsViewModel.link.observe(viewLifecycleOwner) {
            IntentHelper.openWebView(requireContext(), it)
        }

        // The order of this list defines the positions: kilometres are index 0 and miles are index
        // 1. The listener below uses the same list to turn a position back into a label.
        val distanceChoices = listOf(
            getString(R.string.Label_Unit_Km),
            getString(R.string.Label_Unit_Miles)
        )
        requireView().findViewById<UserSettingsDistanceView>(R.id.USA_Distance).setTitle(
            getString(R.string.Label_UserSettings_Distance_Title)
        )
        requireView().findViewById<UserSettingsDistanceView>(R.id.USA_Distance).setDescription(
            String.format(getString(R.string.Label_UserSettings_Distance_Description),
                getString(R.string.app_name)
            )
        )
        requireView().findViewById<UserSettingsDistanceView>(R.id.USA_Distance).setItems(distanceChoices)
        // The stored choice is matched against the localized labels. If it equals the miles label,
        // index 1 is selected. If it matches neither label, indexOf returns -1.
        requireView().findViewById<UserSettingsDistanceView>(R.id.USA_Distance)
            .setSelectedChoice(distanceChoices.indexOf(settingsViewModel.distanceChoice))
        // Both the label and its index are stored. Picking position 1 passes the miles label and 1
        // to setDistanceChoice.
        requireView().findViewById<UserSettingsDistanceView>(R.id.USA_Distance)
                .setChoiceChangeListener { position ->
                    settingsViewModel.setDistanceChoice(distanceChoices[position], position)
                }

        requireView().findViewById<UserSettingsFlagView>(R.id.USA_Autoplay).setTitle(
            getString(R.string.Label_UserSettings_Autoplay_Title)
        )
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_Autoplay).setDescription(
            getString(R.string.Label_UserSettings_Autoplay_Description)
        )
        // The initial state comes from the view model, and each toggle assigns the autoPlay
        // property directly.
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_Autoplay)
            .setOn(settingsViewModel.autoPlay)
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_Autoplay)
                .setCheckedChangeListener { on ->
                    settingsViewModel.autoPlay = on
                }

        requireView().findViewById<UserSettingsFlagView>(R.id.USA_TensorFlow).setTitle(
            getString(R.string.Label_UserSettings_TensorFlow_Title)
        )
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_TensorFlow).setDescription(
            getString(R.string.Label_UserSettings_TensorFlow_Description)
        )
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_TensorFlow)
            .setOn(settingsViewModel.isTensorFlowOn)
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_TensorFlow)
                .setCheckedChangeListener { on ->
                    settingsViewModel.isTensorFlowOn = on
                }

        // The row is fully bound but then set to GONE, so it takes no layout space while its
        // listener and tint stay connected.
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_TensorFlow).visibility = View.GONE

        requireView().findViewById<UserSettingsFlagView>(R.id.USA_Tutorial).setTitle(
            getString(R.string.Label_UserSettings_Tutorial_Title)
        )
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_Tutorial).setDescription(
            getString(R.string.Label_UserSettings_Tutorial_Description)
        )
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_Tutorial)
            .setOn(settingsViewModel.isShowingTutorial)
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_Tutorial)
                .setCheckedChangeListener { on ->
                    settingsViewModel.isShowingTutorial = on
                }

        // Like the TensorFlow row, this row stays wired to isShowingTutorial but is removed from
        // the layout.
        requireView().findViewById<UserSettingsFlagView>(R.id.USA_Tutorial).visibility = View.GONE

        requireView().findViewById<UserSettingsPrivacyTermsView>(R.id.USA_Privacy_Terms).setTitle(
            getString(R.string.Label_UserSettings_Legal_Issues)
        )
        // The first string labels the privacy entry and the second labels the terms entry.
        requireView().findViewById<UserSettingsPrivacyTermsView>(R.id.USA_Privacy_Terms)
                .setDescription(
                    getString(R.string.Label_UserSettings_Privacy_Title),
                    getString(R.string.Label_UserSettings_Terms_Title)
                )
        // A tap only asks the view model for the link. The page itself is opened by the link
        // observer registered above.
        requireView().findViewById<UserSettingsPrivacyTermsView>(R.id.USA_Privacy_Terms)
                .setOnPrivacyClickListener {
                    settingsViewModel.openPrivacyLink()
                }
        requireView().findViewById<UserSettingsPrivacyTermsView>(R.id.USA_Privacy_Terms)
                .setOnTermsClickListener {
                    settingsViewModel.openTermsLink()
                }
        requireView().findViewById<UserSettingsPrivacyTermsView>(R.id.USA_Privacy_Terms)
                .setPrivacyIcon(
                    R.drawable.ic_privacy
                )
        requireView().findViewById<UserSettingsPrivacyTermsView>(R.id.USA_Privacy_Terms)
                .setTermsIcon(
                    R.drawable.ic_terms
                )

        // The version label is set once from the view model and never observed for changes.
        requireView().findViewById<TextView>(R.id.USA_AppVersion).text =
            settingsViewModel.appVersionName
    }
}
