/*
 * Shows the detail screen for one item. Navigation args go to DetailsViewModel.loadData, and each
 * emission of detailsLiveData fills every section in turn: navigation, audio, slideshow, texts and
 * contacts, images, videos and color. Playback progress comes in separately through audioLiveData,
 * and all player taps go back to the same view model. The enter transition stays postponed until
 * the first details arrive. The join-tour popup is created with the view, filled whenever the
 * confirmation message fires, and dismissed in onDestroy.
 */
package io.belrenix.pop_app_android.v2.detailsflow

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.player.musicservice.players.AudioTrackState
import com.stfalcon.imageviewer.StfalconImageViewer

import dagger.hilt.android.AndroidEntryPoint

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.mapflow.GlobolNavigationViewModel
import io.belrenix.pop_app_android.v2.mapflow.MapViewModel

import kt.belrenix.appmodels.mapflow.model.DetailsItem
import kt.belrenix.common.activity.VideoFullscreenActivity
import kt.belrenix.common.activity.WebActivity
import kt.belrenix.common.expandableplayerview.ExpandablePlayerView
import kt.belrenix.common.helpers.Utility
import kt.belrenix.common.helpers.isNotDestroyed
import kt.belrenix.common.ui.CustomPopupConfirm

@AndroidEntryPoint
class DetailsFragment : Hilt_DetailsFragment() {

    /**
     * Created in onViewCreated and cleared in onDestroy, so it is null outside that window. Every
     * use therefore goes through a null-checked call.
     */
    private var joinTourPopupConfirm: CustomPopupConfirm? = null

    /**
     * Supplies the uid, id and type that are handed to loadData.
     */
    private val args: DetailsFragmentArgs by navArgs()

    /**
     * Activity-scoped, so this instance is shared with the other screens of the same activity. It
     * is used here for analytics events and for the map/level pair passed to poiEvent callbacks.
     */
    private val mapViewModel: MapViewModel by activityViewModels()
    /**
     * Activity-scoped as well, so an item handed to calculateNavigation here is still held by the
     * model after this fragment leaves.
     */
    private val glNavigationViewModel: GlobolNavigationViewModel by activityViewModels()

    /**
     * Scoped to the fragment rather than its view. It is created on first access, which is either
     * getViewModel or onViewCreated.
     */
    private val detailsViewModel: DetailsViewModel by lazy {
        ViewModelProvider(this)[DetailsViewModel::class.java]
    }

    override fun getViewModel(): BaseViewModel = detailsViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without a parent. The fragment framework attaches the returned root to the
        // container itself.
        return inflater.inflate(R.layout.details_view, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kept postponed until the first details emission at the next observer. If loadData never
        // emits, the enter transition never starts.
        postponeEnterTransition()

        joinTourPopupConfirm = CustomPopupConfirm(requireContext())
        // Loading is started before observing. LiveData keeps its latest value and hands it to the
        // observer when it attaches, so an early result is not lost.
        detailsViewModel.loadData(args.uid, args.id, args.type)
        // Every emission reruns all the apply steps. Click listeners set with setOnClickListener
        // are replaced each time rather than stacked.
        detailsViewModel.detailsLiveData.observe(viewLifecycleOwner) {
            startPostponedEnterTransition()

            applyNavigation(it)
            applyAudios(it)
            applySlideShow(it)
            applyDescriptions(it)
            applyImages(it)
            applyVideos(it)
            applyColor(it)

            // poiEvent supplies the current map and level, and the open event is logged with them.
            // Because this sits inside the observer, it runs once per details emission.
            mapViewModel.poiEvent { map, level ->
                detailsViewModel.poiOpenFirebaseEvent(map, level)
            }

        }

        // Progress updates flow independently of the details data and only drive the player view.
        detailsViewModel.audioLiveData.observe(viewLifecycleOwner) {
            applyAudioProgress(it)
        }

        // The popup is reconfigured each time a message arrives. It shows only the positive OK
        // button, because the negative button is hidden and the confirm listener does nothing.
        detailsViewModel.joinTourConfirmationSingleLiveData.observe(viewLifecycleOwner
        ) {message ->
            joinTourPopupConfirm?.run {
                setTitle(
                    resources.getString(R.string.AlertTitle_ConfirmCustomPointTourJoinConfirmation)
                )
                setMessage(message)
                setPositiveButtonText(
                    resources.getString(android.R.string.ok)
                )
                setNegativeVisibility(View.GONE)
                setConfirmListener {  }
                show()
            }

        }

        // The back arrow pops this screen off the navigation back stack.
        view.findViewById<AppCompatImageView>(R.id.backarrow).setOnClickListener {
            findNavController().popBackStack()
        }
    }

    /**
     * The button is visible only when navEnabled is set. A click stores the item in the shared
     * navigation model first, then leaves this screen with navigateUp.
     */
    private fun applyNavigation(details: DetailsItem) {
        view?.findViewById<TextView>(R.id.navigatemebutton)?.isVisible = details.navEnabled
        view?.findViewById<TextView>(R.id.navigatemebutton)?.setOnClickListener {
            glNavigationViewModel.calculateNavigation(details)
            findNavController().navigateUp()
        }
    }

    private fun applySlideShow(details: DetailsItem) {
        // The slideshow needs both a non-empty list of seconds and a template. Otherwise the play
        // view inside the player keeps whatever click handling it already had.
        if (details.slideShowSeconds.isNotEmpty() == true && details.slideShowTemplate != null) {
            val playButton = view?.findViewById<ExpandablePlayerView>(R.id.expandablePlayView)?.findViewById<View>(R.id.play)
            playButton?.setOnClickListener {
                val intent = Intent(context, WebActivity::class.java)

                val audio = details.audios.first().audioPath
                // zip stops at the shorter list, so 3 images with 2 durations give 2 pairs and the
                // third image is left out.
                val imageFilePairs = details.images.zip(details.slideShowSeconds)
                val pairsStr =
                    imageFilePairs.map {
                        // Each pair becomes an array literal, and joinToString separates them with
                        // ", ". For example, images a.jpg and b.jpg with 5 and 8 give ["a.jpg",5],
                        // ["b.jpg",8].
                        String.format("[\"%s\",%d]", it.first.file, it.second)
                    }.joinToString()

                // The audio path and the joined pairs are passed through Uri.encode, so quotes,
                // commas and slashes cannot break the query string. The surrounding brackets of
                // files are left unencoded.
                val link =
                    String.format(
                        "file:///slideshow-detail-%s.html?audio=%s&files=[%s]", details.id, Uri.encode(audio), Uri.encode(pairsStr)
                    )

                // WebActivity receives the template HTML and the slideshow link under these two
                // extra keys.
                intent.putExtra("ARG_STRING_HTML", details.slideShowTemplate)
                intent.putExtra("ARG_STRING_LINK", link)
                requireContext().startActivity(intent)
            }
        }
    }

    /**
     * The player is hidden when hasAudio is false. The order of the titles fixes which position
     * playPause receives for each track.
     */
    private fun applyAudios(details: DetailsItem) {
        view?.findViewById<ExpandablePlayerView>(R.id.expandablePlayView)?.isVisible = details.hasAudio

        view?.findViewById<ExpandablePlayerView>(R.id.expandablePlayView)?.addItems(
            details.audios.map { it.audioTitle }
        )

        // Each tap logs a "play" or "pause" event with the source "detail" before the view model
        // toggles playback at that position.
        view?.findViewById<ExpandablePlayerView>(R.id.expandablePlayView)?.addPlayPauseListener { position, isPlaying ->

            mapViewModel.poiAudioFirebaseEvent(
                if (isPlaying) "play" else "pause",
                "detail", 0, details.id, details.title
            )

            detailsViewModel.playPause(position, isPlaying)
        }

        // Seek positions from the player are forwarded unchanged to the view model.
        view?.findViewById<ExpandablePlayerView>(R.id.expandablePlayView)?.addSeekListener {
            detailsViewModel.seekTo(it)
        }
    }

    /**
     * Receives each audio state from the observer and pushes preparing, playing, progress and
     * duration into the player.
     */
    fun applyAudioProgress(state: AudioTrackState) {
        view?.findViewById<ExpandablePlayerView>(R.id.expandablePlayView)?.updatePlayProgress(
            state.isPreparing, state.isPlaying, state.progress, state.duration
        )
    }


    private fun applyDescriptions(details: DetailsItem) {
        // num, artist and room are only revealed when non-null. They are never hidden here, so
        // when null they keep the layout's own visibility.
        details.num?.let {
            view?.findViewById<TextView>(R.id.icon_text)?.isVisible = true
            view?.findViewById<TextView>(R.id.icon_text)?.text = it.toString()
        }

        view?.findViewById<TextView>(R.id.scrollable_title)?.text = details.title

        details.artist?.let {
            view?.findViewById<TextView>(R.id.artist)?.isVisible = true
            view?.findViewById<TextView>(R.id.artist)?.text = it
        }

        details.room?.let {
            view?.findViewById<TextView>(R.id.room)?.isVisible = true
            view?.findViewById<TextView>(R.id.room)?.text = it
        }

        // A null description becomes an empty string before HTML conversion. The movement method
        // set next makes links inside it clickable.
        view?.findViewById<TextView>(R.id.description)?.text =
            Utility.fromHtml(details.description ?: "")

        view?.findViewById<TextView>(R.id.description)?.movementMethod =
            LinkMovementMethod.getInstance()

        // The read-more toggle is set up only when there is more than one image. Otherwise the
        // toggle is hidden and the description is fully expanded.
        if (details.images.size > 1) {
            // lineCount is only known after layout, so this waits for one global layout pass. The
            // listener removes itself first, so it runs only once.
            view?.findViewById<TextView>(R.id.description)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view?.findViewById<TextView>(R.id.description)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                    // The elvis operator binds tighter than the comparison, so this reads as
                    // (lineCount ?: 0) > 5. Seven lines show the toggle, five lines hide it, and a
                    // missing view counts as 0.
                    view?.findViewById<TextView>(R.id.descriptionMoreLess)?.isVisible =
                        view?.findViewById<TextView>(R.id.description)?.lineCount ?: 0 > 5

                    view?.findViewById<TextView>(R.id.descriptionMoreLess)?.text = getString(R.string.Label_readMore)
                    view?.findViewById<TextView>(R.id.descriptionMoreLess)?.setOnClickListener {
                        // maxLines toggles between 5 and unlimited, and the label is chosen after
                        // the change. Clicking from 5 expands the text and shows readLess;
                        // clicking again collapses it and shows readMore.
                        view?.findViewById<TextView>(R.id.description)?.maxLines =
                            if (view?.findViewById<TextView>(R.id.description)?.maxLines == 5) Int.MAX_VALUE else 5

                        view?.findViewById<TextView>(R.id.descriptionMoreLess)?.text =
                            getString(if (view?.findViewById<TextView>(R.id.description)?.maxLines == 5) R.string.Label_readMore else R.string.Label_readLess)
                    }
                }
            })
        } else {
            view?.findViewById<TextView>(R.id.descriptionMoreLess)?.isVisible = false
            view?.findViewById<TextView>(R.id.description)?.maxLines = Int.MAX_VALUE
        }

        // Website, phone and email all follow one pattern. The row and its icon appear only for a
        // non-empty value, and a click logs a link event tagged with the kind before opening the
        // matching intent.
        if (!details.website.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.contactWebsite)?.setOnClickListener {
                mapViewModel.poiEvent { map, level ->
                    detailsViewModel.poiStarpointLinkFirebaseEvent(map, level, "link")
                }
                IntentHelper.openWebView(requireContext(), details.website)
            }
            view?.findViewById<TextView>(R.id.contactWebsite)?.text = details.website
            view?.findViewById<TextView>(R.id.contactWebsite)?.isVisible = true
            view?.findViewById<ImageView>(R.id.contactWebsiteDrawable)?.isVisible = true
        } else {
            view?.findViewById<TextView>(R.id.contactWebsite)?.isVisible = false
            view?.findViewById<ImageView>(R.id.contactWebsiteDrawable)?.isVisible = false
        }
        if (!details.phone.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.contactPhone)?.setOnClickListener {
                mapViewModel.poiEvent { map, level ->
                    detailsViewModel.poiStarpointLinkFirebaseEvent(map, level, "phone")
                }
                IntentHelper.call(requireContext(), details.phone!!)
            }
            view?.findViewById<TextView>(R.id.contactPhone)?.text = details.phone
            view?.findViewById<TextView>(R.id.contactPhone)?.isVisible = true
            view?.findViewById<ImageView>(R.id.contactPhoneDrawable)?.isVisible = true
        } else {
            view?.findViewById<TextView>(R.id.contactPhone)?.isVisible = false
            view?.findViewById<ImageView>(R.id.contactPhoneDrawable)?.isVisible = false
        }
        if (!details.email.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.contactMail)?.setOnClickListener {
                mapViewModel.poiEvent { map, level ->
                    detailsViewModel.poiStarpointLinkFirebaseEvent(map, level, "email")
                }
                IntentHelper.sendEmail(requireContext(), details.email!!)
            }
            view?.findViewById<TextView>(R.id.contactMail)?.text = details.email
            view?.findViewById<TextView>(R.id.contactMail)?.isVisible = true
            view?.findViewById<ImageView>(R.id.contactMailDrawable)?.isVisible = true
        } else {
            view?.findViewById<TextView>(R.id.contactMail)?.isVisible = false
            view?.findViewById<ImageView>(R.id.contactMailDrawable)?.isVisible = false
        }

        // The buy button is shown only when mpLink is non-null, and its label is mpTitle.
        view?.findViewById<Button>(R.id.buy_ticket)?.isVisible = details.mpLink != null
        view?.findViewById<Button>(R.id.buy_ticket)?.text = details.mpTitle
        view?.findViewById<Button>(R.id.buy_ticket)?.setOnClickListener {
            IntentHelper.openWebView(requireContext(), details.mpLink)
        }
    }

    private fun applyImages(details: DetailsItem) {
        // The first image becomes the header background. Tapping it opens a full-screen viewer
        // holding just that image, animated from the header view.
        details.images.firstOrNull()?.file?.let { imageLink ->
            view?.findViewById<AppCompatImageView>(R.id.background)?.setOnClickListener {
                isNotDestroyed {
                    StfalconImageViewer.Builder(context, mutableListOf(imageLink)) { view, img ->
                        Glide.with(view)
                            .load(img)
                            .transition(withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                            .into(view)
                    }
                        .withBackgroundColorResource(R.color.color_background_black_transparent)
                        .withTransitionFrom(view?.findViewById<ImageView>(R.id.background))
                        .show()
                }
            }

            // Glide.with(this) ties the request to the fragment's lifecycle. The placeholder shows
            // until the crossfaded image is loaded.
            Glide.with(this)
                .load(imageLink)
                .transition(withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                .centerCrop()
                .placeholder(R.drawable.no_card_img)
                .into(view?.findViewById<ImageView>(R.id.background)!!)
        }

        // The icon is shown and loaded only when its file is non-null.
        details.icon?.file?.let {
            view?.findViewById<ImageView>(R.id.icon)?.isVisible = true

            Glide.with(view?.findViewById<ImageView>(R.id.icon)!!)
                .load(details.icon?.file)
                .into(view?.findViewById<ImageView>(R.id.icon)!!)
        }

        // The gallery appears only for two or more images. The first image then appears both in
        // the header and in the grid.
        view?.findViewById<LinearLayoutCompat>(R.id.galaryContainer)?.isVisible = details.images.size > 1

        // more than one image -> show grid
        if (details.images.size > 1) {
            // The adapter reports the tapped position and cell. The image id at that position is
            // logged, and the viewer opens on the full image list at the same index, animating
            // from the tapped cell.
            val adapter = ImageGridAdapter { position, view ->
                mapViewModel.poiImageFirebaseEvent(details.id, details.name, details.images[position].id)
                isNotDestroyed {
                    StfalconImageViewer.Builder(context, details.images) { view, img ->
                        Glide.with(view)
                            .load(img.file)
                            .into(view)
                    }
                        .withStartPosition(position)
                        .withBackgroundColorResource(R.color.color_background_black_transparent)
                        .withTransitionFrom(view)
                        .show()
                }
            }


            // The grid uses three columns, and the adapter's lookup decides how many columns each
            // cell spans.
            val layoutManager = GridLayoutManager(requireContext(), 3)
            layoutManager.spanSizeLookup = adapter.variableSpanSizeLookup

            view?.findViewById<RecyclerView>(R.id.galleryRecyclerView)?.layoutManager = layoutManager
            view?.findViewById<RecyclerView>(R.id.galleryRecyclerView)?.adapter = adapter
            // The file list keeps the order of details.images, which the position-based logging
            // and the viewer both depend on.
            adapter.submitList(details.images.map {
                it.file
            })
        }
    }

    /**
     * The video section is visible only when the list is non-null and non-empty.
     */
    private fun applyVideos(details: DetailsItem) {
        view?.findViewById<LinearLayoutCompat>(R.id.videoContainer)?.isVisible = !details.videos.isNullOrEmpty()

        if (!details.videos.isNullOrEmpty()) {
            // The tapped cell becomes a shared element named "videoTransition" for the fullscreen
            // video activity.
            val adapter = ImageGridAdapter { position, view ->
                val bundle =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        requireActivity(), view, "videoTransition"
                    )
                        .toBundle()

                // The activity is started inside poiEvent so that the map and level ids and names
                // can be passed along with the video and item ids.
                mapViewModel.poiEvent { map, level ->
                    val video = details.videos[position]
                    VideoFullscreenActivity.startActivity(
                        requireContext(),
                        video.videoPath,
                        "detail",
                        map.mapId,
                        map.mapName,
                        level.levelId,
                        level.levelName,
                        details.id,
                        details.name,
                        video.videoId,
                        bundle,
                        "",
                        "")
                }
            }

            val layoutManager = GridLayoutManager(requireContext(), 3)
            layoutManager.spanSizeLookup = adapter.variableSpanSizeLookup

            view?.findViewById<RecyclerView>(R.id.videoRecyclerView)?.layoutManager = layoutManager
            view?.findViewById<RecyclerView>(R.id.videoRecyclerView)?.adapter = adapter
            // Cover images fill the grid in video order, so a tapped position indexes straight
            // into details.videos.
            adapter.submitList(details.videos.map {
                it.videoCoverImage
            })
        }
    }

    private fun applyColor(details: DetailsItem) {
        // The popup is tinted here, before it is ever shown. The back-arrow drawable is mutated
        // before tinting so the tint does not spread to other users of the same drawable.
        joinTourPopupConfirm?.setPrimaryColor(details.color)

        // Tint the back arrow's drawable with the item color
        view?.findViewById<AppCompatImageView>(R.id.backarrow)?.drawable?.mutate()?.setTint(details.color)
        view?.findViewById<TextView>(R.id.descriptionMoreLess)?.setTextColor(details.color)
        view?.findViewById<TextView>(R.id.navigatemebutton)?.setTextColor(details.color)
        view?.findViewById<ExpandablePlayerView>(R.id.expandablePlayView)?.initColor(details.color)
        view?.findViewById<TextView>(R.id.contactWebsite)?.setTextColor(details.color)
        view?.findViewById<TextView>(R.id.contactMail)?.setTextColor(details.color)
        view?.findViewById<TextView>(R.id.contactPhone)?.setTextColor(details.color)

        // Whether the back arrow gets a white rounded background is decided by the view model.
        if (detailsViewModel.overrideBackgroundBackArrow()) {
            view?.findViewById<AppCompatImageView>(R.id.backarrow)
                ?.setBackgroundResource(R.drawable.button_round_corners_white)
        }
    }

    /**
     * This dismisses and drops the popup when the fragment is destroyed. Each onViewCreated
     * assigns a fresh popup to the field.
     */
    override fun onDestroy() {
        super.onDestroy()
        joinTourPopupConfirm?.dismiss()
        joinTourPopupConfirm = null
    }
}
