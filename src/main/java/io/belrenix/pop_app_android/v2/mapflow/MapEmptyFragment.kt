package io.belrenix.pop_app_android.v2.mapflow

import androidx.fragment.app.Fragment

/**
 * Start destination of the map graph: it shows nothing until the activity navigates on.
 */
class MapEmptyFragment : Fragment()
