package io.belrenix.pop_app_android.v2.detailsflow

import androidx.fragment.app.Fragment

/**
 * Start destination of the detail graph: it shows nothing until the activity navigates on.
 */
class DetailsEmptyFragment : Fragment()
