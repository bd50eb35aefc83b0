/*
 * Shows the chosen popmap's language packages and lets the user start a full or light download.
 * All state comes from the activity-scoped HomeViewModel. On view creation, the back arrow and
 * both download cards are wired to the model, and three observers keep the screen in step with it.
 * Branding tints the icons, the download option shows or hides the light choice, and the
 * language-pack view state drives the progress bar, the size messages and whether the cards are
 * enabled. Picking a flag relabels the header in that language and asks the model for that
 * package's details.
 */
package io.belrenix.pop_app_android.v2.homeflow.home.homelanguagepackage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.homeflow.home.HomeViewModel
import kt.belrenix.common.helpers.AppColorUtils
import kt.belrenix.common.helpers.Utility

@AndroidEntryPoint
class HomeLanguageChoiceFragment : Hilt_HomeLanguageChoiceFragment() {

  /**
   * activityViewModels() returns the instance held by the activity, so this fragment shares its
   * state with other fragments of that activity instead of getting a fresh model.
   */
  private val sharedViewModel: HomeViewModel by activityViewModels()

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_lang_pack_choice, container, false)
  }

  /**
   * Returns the shared activity-scoped model, so anything the base class does with its view model
   * acts on that same instance.
   */
  override fun getViewModel(): BaseViewModel = sharedViewModel

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<ImageView>(R.id.action_button_back).apply {
      setOnClickListener {
        requireActivity().onBackPressed()
      }
    }
    Utility.addOpacityClickAnimation(requireView().findViewById<CardView>(R.id.view_download_full), requireView().findViewById<CardView>(R.id.view_download_light))
    requireView().findViewById<CardView>(R.id.view_download_full).setOnClickListener{
      // The flag selects the full download. The light card passes false.
      sharedViewModel.startDownloadingChosenPopmap(true)
    }
    requireView().findViewById<CardView>(R.id.view_download_light).setOnClickListener{
      sharedViewModel.startDownloadingChosenPopmap(false)
    }
    sharedViewModel.brandingLiveData.observe(viewLifecycleOwner){
      // mutate() gives this view its own drawable state before tinting, so the tint does not
      // spread to other views using the same drawable. If the image has no drawable, the safe call
      // skips tinting.
      requireView().findViewById<ImageView>(R.id.clowd_full).drawable?.mutate()?.setTint(
        AppColorUtils.getPrimaryColor(it, "#5f9988")
      )
      requireView().findViewById<ImageView>(R.id.clowd_light).drawable?.mutate()?.setTint(
        AppColorUtils.getPrimaryColor(it, "#5f9988")
      )
      requireView().findViewById<ImageView>(R.id.action_button_back).drawable?.mutate()?.setTint(
        AppColorUtils.getPrimaryColor(it, "#5f9988")
      )

    }
    sharedViewModel.downLoadOptionLiveData.observe(viewLifecycleOwner){
      requireView().findViewById<CardView>(R.id.view_download_light).apply {
        // The light card and the description are visible only for FULL_LIGHT. Any other value,
        // including null, hides them, while the full card always stays visible.
        isVisible = (it == Account.DownloadOption.FULL_LIGHT)
      }
      requireView().findViewById<TextView>(R.id.description).apply {
        isVisible = (it == Account.DownloadOption.FULL_LIGHT)
      }
    }
    // With no chosen popmap, the header and the flag list stay unfilled. The observers registered
    // around this block still run.
    sharedViewModel.getChosenPopMap()?.let { popmap ->
      requireView().findViewById<TextView>(R.id.pop_map_name).text = popmap.getPopMapTitle(Utility.deviceLanguageId)
      requireView().findViewById<TextView>(R.id.pop_map_city).text = popmap.getLocationName(Utility.deviceLanguageId)
      val adapter = LanguagesAdapter(popmap.packages)
      // A tap replaces the device-language text set above with text in the tapped package's
      // language before requesting that package's details.
      adapter.setClickListener { langPack ->
        requireView().findViewById<TextView>(R.id.pop_map_name).text = popmap.getPopMapTitle(langPack.languageId)
        requireView().findViewById<TextView>(R.id.pop_map_city).text = popmap.getLocationName(langPack.languageId)
        sharedViewModel.requestDetails(popmap, langPack)
      }
      requireView().findViewById<RecyclerView>(R.id.language_flags_recycler_view).adapter = adapter
    }
    sharedViewModel.langPackViewState.observe(viewLifecycleOwner){
      requireView().findViewById<ProgressBar>(R.id.langProgress).isVisible = it.showProgress
      // Both messages are rewritten on every emission from the sizes carried in the state.
      requireView().findViewById<TextView>(R.id.full_alert_message).text = String.format(getString(R.string.Label_FullLight_DownloadFull), Utility.getStringSizeFile(it.fullSize))
      requireView().findViewById<TextView>(R.id.light_alert_message).text = String.format(getString(R.string.Label_FullLight_DownloadLight), Utility.getStringSizeFile(it.lightSize))
      // Both cards follow allowToDownload together, so neither download can be started while the
      // state disallows it.
      Utility.enableDisableView(requireView().findViewById<CardView>(R.id.view_download_full), it.allowToDownload)
      Utility.enableDisableView(requireView().findViewById<CardView>(R.id.view_download_light), it.allowToDownload)
    }
  }
}
