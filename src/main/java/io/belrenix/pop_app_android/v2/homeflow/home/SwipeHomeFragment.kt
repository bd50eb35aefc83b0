/*
 * Hosts a ViewPager2 with one page per account and routes page selection and every row click from
 * the inner lists to the view model. Each new account list is submitted while the page-change
 * callback is detached, and after DELAY the saved page is restored before the callback is attached
 * again. Download progress skips the adapters and is pushed straight into whichever page
 * RecyclerViews are attached at that moment.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import dagger.hilt.android.AndroidEntryPoint
import io.belrenix.pop_app_android.R
import kt.belrenix.common.helpers.debounce
import kt.belrenix.common.helpers.distinctUntilChanged
import kt.belrenix.common.helpers.isNotDestroyed

@AndroidEntryPoint
class SwipeHomeFragment : Hilt_SwipeHomeFragment() {

    companion object {
        /**
         * Wait in milliseconds after submitList before restoring the saved page, giving the pager
         * time to lay out the new pages.
         */
        private const val DELAY = 400L
    }

    /**
     * Reports each selected page index to the view model, which keeps the index used later as
     * accountsPopMapItemsPagePosition.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.switchAccountPage(position)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_swipe_home, container, false)
    }

    override fun onDestroyView() {
        // The callback is removed here because the view is about to go away, and the pager found
        // through requireView() would be unreachable after super.onDestroyView().
        requireView().findViewById<ViewPager2?>(R.id.pagerView)?.unregisterOnPageChangeCallback(pageCallback)
        super.onDestroyView()
    }

    override fun setupAdapters() {
        requireView().findViewById<ViewPager2?>(R.id.pagerView)?.apply {
            val adapter = PopMapPagerListAdapter().apply {
                setDownloadClickListener { uid ->
                    viewModel.choosePopMap(uid)
                }
                setOpenClickListener { uid ->
                    viewModel.openPopMap(uid)
                }
                setStopClickListener { uid ->
                    viewModel.stopDownloading(uid)
                }
                setClearCacheListener { uid ->
                    viewModel.clearCacheToLight(uid)
                }
                setUpdateClickListener { uid ->
                    viewModel.handlePopMapUpdate(uid)
                }
                // Uses the same handler as the update click, with updateToFull set to true.
                setGoFullClickListener { uid ->
                    viewModel.handlePopMapUpdate(uid, updateToFull =  true)
                }
            }
            this.adapter = adapter
            // Keeps up to three pages on each side of the current one bound, so progress updates
            // also reach those nearby pages.
            offscreenPageLimit = 3
            registerOnPageChangeCallback(pageCallback)
        }

        viewModel.accountsPopMapItems.distinctUntilChanged().debounce().observe(
            viewLifecycleOwner
        ) { items ->
            requireView().findViewById<ViewPager2?>(R.id.pagerView)?.let { pagerView ->
                // The page callback stays detached until the saved page has been restored.
                pagerView.unregisterOnPageChangeCallback(pageCallback)
                (pagerView.adapter as? PopMapPagerListAdapter)?.submitList(items)
                // The saved index is applied while the callback is still detached, so this jump is
                // not sent back through switchAccountPage.
                pagerView.postDelayed({
                    // Guards the delayed block, since the fragment may be destroyed within the 400
                    // ms wait.
                    this.isNotDestroyed {
                        pagerView.currentItem = viewModel.accountsPopMapItemsPagePosition
                        pagerView.registerOnPageChangeCallback(pageCallback)
                    }
                }, DELAY)
            }
        }
    }

    override fun observeInstallProgress() {
        viewModel.progressUpdateLiveData.observe(viewLifecycleOwner) { data ->
            requireView().findViewById<ViewPager2?>(R.id.pagerView)?.let { pagerView ->
                (pagerView.getChildAt(0) as? RecyclerView)?.children?.forEach { recyclerView ->
                    (recyclerView as? RecyclerView)?.let { recycler ->
                        val adapter = recycler.adapter as? PopMapListAdapter
                        // Only pages attached right now get this update; other pages show the data
                        // they last received through submitList.
                        adapter?.updateProgress(data.first, data.second)
                    }
                }
            }
        }
        // Same walk over the attached pages, feeding the infinite-progress state rather than a
        // progress value.
        viewModel.progressInfiniteLiveData.observe(viewLifecycleOwner) { data ->
            requireView().findViewById<ViewPager2?>(R.id.pagerView)?.let { pagerView ->
                (pagerView.getChildAt(0) as? RecyclerView)?.children?.forEach { recyclerView ->
                    (recyclerView as? RecyclerView)?.let { recycler ->
                        val adapter = recycler.adapter as? PopMapListAdapter
                        adapter?.updateInfiniteProgress(data.first, data.second)
                    }
                }
            }
        }
    }

    override fun setupSwipeRefresh() {
    }

}
