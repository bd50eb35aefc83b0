package kt.belrenix.common.helpers

import android.view.View

/** A pin placed on the indoor map image at (lat, lng) in image coordinates. */
class IndoorAnnotation {
    enum class Type { POINT, LINK }

    var view: View? = null
    var type: Type = Type.POINT
    var lat: Double = 0.0
        private set
    var lng: Double = 0.0
        private set

    /**
     * The only writer of lat and lng, so both always change together.
     */
    fun setCoords(lat: Double, lng: Double) {
        this.lat = lat
        this.lng = lng
    }
}
