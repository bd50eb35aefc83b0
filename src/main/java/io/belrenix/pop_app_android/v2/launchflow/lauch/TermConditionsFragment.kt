/*
 * Shows the consent screen where the user must accept both the terms and the privacy policy before
 * going on. Each checkbox ends in a clickable "read" label that opens the matching link in a web
 * view. The fragment listens to both checkboxes and keeps the Accept button enabled only while
 * both are checked. Accept hands off to the activity-scoped LaunchViewModel, and Decline closes
 * the host activity. All wiring happens in onActivityCreated, after onCreateView has inflated the
 * layout.
 */
package io.belrenix.pop_app_android.v2.launchflow.lauch

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import dagger.hilt.android.AndroidEntryPoint

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.BaseViewModel

import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.ui.CustomCheckBox

@AndroidEntryPoint
class TermConditionsFragment : Hilt_TermConditionsFragment(), CustomCheckBox.CheckedChangeListener {
    /**
     * Scoped to the host activity, so this fragment shares the same LaunchViewModel instance with
     * other fragments of that activity.
     */
    private val launchViewModel: LaunchViewModel by activityViewModels()
    override fun getViewModel(): BaseViewModel = launchViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_term_conditions, container, false)

    /**
     * Runs after onCreateView has returned the view, so requireView is valid for every lookup
     * below.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val termsCheckbox = requireView().findViewById<CustomCheckBox>(R.id.TA_TermsCheckbox)
        // The fragment itself listens to both checkboxes, so onCheckedChanged cannot tell which
        // box changed.
        termsCheckbox.setOnCheckedChangeListener(this)
        requireView().findViewById<CustomCheckBox>(R.id.TA_PrivacyCheckbox).setOnCheckedChangeListener(this)
        // Sets the starting state: Accept is enabled only if both boxes are already checked, and
        // later changes go through onCheckedChanged.
        requireView().findViewById<Button>(R.id.TA_AcceptButton).isEnabled =
            requireView().findViewById<CustomCheckBox>(R.id.TA_TermsCheckbox).isChecked &&
            requireView().findViewById<CustomCheckBox>(R.id.TA_PrivacyCheckbox).isChecked
        requireView().findViewById<TextView>(R.id.TA_IntroView).text = String.format(getString(R.string.Label_Terms_Intro), getString(R.string.app_name))
        // The text ends with two spaces and then Label_Read, and setCheckBoxText depends on that.
        // It finds the clickable range by measuring Label_Read back from the end of the string.
        setCheckBoxText(termsCheckbox, String.format(getString(R.string.Label_Terms_Checkbox), getString(R.string.app_name)) + "  " + getString(R.string.Label_Read), object : ClickableSpan() {
            override fun onClick(widget: View) {
                IntentHelper.openWebView(requireContext(), getString(R.string.AcceptTermsLink))
            }
        })

        // Same layout as the terms checkbox, but the trailing label opens the privacy link
        // instead.
        setCheckBoxText(requireView().findViewById<CustomCheckBox>(R.id.TA_PrivacyCheckbox), String.format(getString(R.string.Label_Privacy_Checkbox), getString(R.string.app_name)) + "  " + getString(R.string.Label_Read), object : ClickableSpan() {
            override fun onClick(widget: View) {
                IntentHelper.openWebView(requireContext(), getString(R.string.AcceptPrivacyLink))
            }
        })

        Utility.addOpacityClickAnimation(requireView().findViewById<Button>(R.id.TA_DeclineButton))
        Utility.addOpacityClickAnimation(requireView().findViewById<Button>(R.id.TA_AcceptButton))
        // Decline finishes the whole activity rather than just leaving this screen.
        requireView().findViewById<Button>(R.id.TA_AcceptButton).setOnClickListener { launchViewModel.acceptTerms() }
        requireView().findViewById<Button>(R.id.TA_DeclineButton).setOnClickListener { requireActivity().finish() }
    }

    // Colors, underlines and makes clickable the trailing "read" label of the checkbox text.
    private fun setCheckBoxText(checkBox: CustomCheckBox, text: String, clickableSpan: ClickableSpan) {
        // All three spans cover [length - Label_Read.length, length). For example, a 40-character
        // text with a 4-character label gets spans over 36 to 40. A flags value of 0 is passed to
        // each span.
        val termsSpannableString = SpannableString(text)
        termsSpannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dusty_orange_two
                )
            ), termsSpannableString.length - getString(R.string.Label_Read).length,
            termsSpannableString.length, 0
        )
        termsSpannableString.setSpan(
            UnderlineSpan(),
            termsSpannableString.length - getString(R.string.Label_Read).length,
            termsSpannableString.length, 0
        )
        termsSpannableString.setSpan(
            clickableSpan,
            termsSpannableString.length - getString(R.string.Label_Read).length,
            termsSpannableString.length, 0
        )

        // Without LinkMovementMethod, the ClickableSpan would not receive taps and the label would
        // not open its link.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance())
        checkBox.setText(termsSpannableString)
    }

    /**
     * The isChecked argument is not used. Both boxes are read again because either one may have
     * fired.
     */
    override fun onCheckedChanged(isChecked: Boolean) {
        requireView().findViewById<Button>(R.id.TA_AcceptButton).isEnabled =
            requireView().findViewById<CustomCheckBox>(R.id.TA_TermsCheckbox).isChecked &&
            requireView().findViewById<CustomCheckBox>(R.id.TA_PrivacyCheckbox).isChecked
    }
}
