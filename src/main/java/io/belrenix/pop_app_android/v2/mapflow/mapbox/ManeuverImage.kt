/*
 * Turns a maneuver type code into the drawable resource id of its arrow, returning null for any
 * code outside 1 to 29.
 */
package io.belrenix.pop_app_android.v2.mapflow.mapbox

import io.belrenix.pop_app_android.R

/**
 * Maps a Mapbox maneuver type code to its arrow drawable, or null if unknown.
 */
fun Int.maneuverImage(): Int? =
    when (this) {
        // These five codes share the straight arrow, and 12 and 13 both give the 180 arrow, so a
        // drawable does not identify a single code.
        1,
        7,
        8,
        17,
        22 -> R.drawable.arrow_straight
        2 -> R.drawable.arrow_right
        3 -> R.drawable.arrow_left
        4 -> R.drawable.finish
        5 -> R.drawable.finish_right
        6 -> R.drawable.finish_left
        9 -> R.drawable.arrow_right_45
        10 -> R.drawable.arrow_right_90
        11 -> R.drawable.arrow_right_135
        12 -> R.drawable.arrow_left_180
        13 -> R.drawable.arrow_left_180
        14 -> R.drawable.arrow_left_135
        15 -> R.drawable.arrow_left_90
        16 -> R.drawable.arrow_left_45
        18,
        20,
        23 -> R.drawable.arrow_right_45_plus
        19,
        21,
        24 -> R.drawable.arrow_left_45_plus
        25 -> R.drawable.arrow_join
        26 -> R.drawable.roundabout_enter
        27 -> R.drawable.roundabout_exit
        28 -> R.drawable.ferry_enter
        29 -> R.drawable.ferry_exit
        else -> null
    }
