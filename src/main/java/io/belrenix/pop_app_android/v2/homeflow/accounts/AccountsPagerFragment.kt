/*
 * Shows a two-tab pager with the accounts list and the documents list, plus a back button tinted
 * from shared branding data. onCreateView inflates the layout. onViewCreated then attaches a
 * SectionsPagerAdapter to the view pager, links the tab strip so its labels come from
 * getPageTitle, and sends back clicks to the activity. The HomeViewModel is scoped to the
 * activity, so this screen shares one instance with the activity's other fragments.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.v2.BaseFragment
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.homeflow.home.HomeViewModel
import kt.belrenix.common.helpers.AppColorUtils

@AndroidEntryPoint
class AccountsPagerFragment : Hilt_AccountsPagerFragment() {

    private val sharedHomeViewModel: HomeViewModel by activityViewModels()

    override fun getViewModel(): BaseViewModel = sharedHomeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_accounts_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // childFragmentManager is used because the pages live inside this fragment and should
        // follow its lifecycle rather than the activity's.
        val sectionsPagerAdapter = SectionsPagerAdapter(requireContext(), childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.MAF_View_Pager).adapter = sectionsPagerAdapter
        requireView().findViewById<TabLayout>(R.id.MAF_Tabs).setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.MAF_View_Pager)
        )
        requireView().findViewById<ImageView>(R.id.MAF_Action_button_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // requireView inside the observer is not reached without a view.
        sharedHomeViewModel.brandingLiveData.observe(viewLifecycleOwner, Observer {
            val primaryColor = AppColorUtils.getPrimaryColor(it, "#5f9988")
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of the same drawable resource.
            requireView().findViewById<ImageView>(R.id.MAF_Action_button_back)
                .drawable?.mutate()?.setTint(primaryColor)
        })
    }

    class SectionsPagerAdapter(context: Context, fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {

        /**
         * Order must match list: index 0 labels AccountsFragment and index 1 labels
         * DocumentsFragment.
         */
        private val TAB_TITLES = arrayOf(
            context.getString(R.string.Segment_Profiles),
            context.getString(R.string.Segment_Documents)
        )
        /**
         * Created once per adapter, so getItem returns the same fragment instance for a position
         * on every call.
         */
        val list: List<BaseFragment> = listOf(
            AccountsFragment(),
            DocumentsFragment()
        )

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return TAB_TITLES[position]
        }

    }
}
