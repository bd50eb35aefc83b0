package io.belrenix.pop_app_android.v2.launchflow.lauch

import androidx.fragment.app.Fragment

/**
 * Start destination of the launch graph: it shows nothing until the activity navigates on.
 */
class LaunchFragment : Fragment()
