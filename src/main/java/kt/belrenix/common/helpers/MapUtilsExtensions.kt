/*
 * Converts between the app's Coords and MapMarker models and Mapbox geometry, marker and GeoJSON
 * types. Coordinate lists turn into LatLng lists and then into bounding boxes. Markers with
 * coordinates become either MarkerOptions that carry their bitmap, or IndoorAnnotation objects.
 * Each IndoorAnnotation's inflated pin view keeps the source marker as its tag, so toMapMarker can
 * recover it later.
 */
package kt.belrenix.common.helpers

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.annotations.IconFactory
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds

import kt.belrenix.appmodels.mapflow.model.Coords
import kt.belrenix.appmodels.mapflow.model.MapMarker
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.common.R

fun List<Coords>?.toLatLng(): List<LatLng> {
    // A null list gives an empty list, not null.
    return this?.map { LatLng(it.lat, it.lng) } ?: listOf()
}

fun Coords.toLatLng(): LatLng = LatLng(this.lat, this.lng)

fun List<Coords>.toLatLngBoundingBoxBounds(): LatLngBounds? {
    return this.toLatLng().toLatLngBBoxBounds()
}

fun List<LatLng>.toLatLngBBoxBounds(): LatLngBounds? {
    if (this.isEmpty()) return null
    // A one-element list is passed as two copies of the same point, which gives a zero-size box
    // around it; longer lists go in unchanged.
    return LatLngBounds.Builder()
        .includes(if (this.size == 1) this + this else this)
        .build()
}

/**
 * Markers lacking coords or a bitmap are dropped here, which the !! reads below depend on.
 */
fun List<MapMarker>.toMarkerOptions(context: Context) = this
    .filter { it.coords != null && it.bitMap != null }
    .map { marker ->
        MarkerOptions().apply {
            icon = IconFactory.getInstance(context).fromBitmap(marker.bitMap!!)
            // The title holds the enum name and the snippet holds the id as text, so id 42 becomes
            // "42".
            title = marker.type.name
            snippet = marker.id.toString()
            position = LatLng(marker.coords!!.lat, marker.coords!!.lng)
        }
    }

/**
 * The view's tag must be a MapMarker, as toIndoorAnnotations sets it; a missing view or any other
 * tag makes the cast throw.
 */
fun IndoorAnnotation.toMapMarker(): MapMarker = (this.view?.tag) as MapMarker

/**
 * Only POINT and LINK_POINT markers that have coords are kept.
 */
fun List<MapMarker>.toIndoorAnnotations(context: Context) = this
    .filter { it.coords != null && (it.type == MarkerEnum.POINT || it.type == MarkerEnum.LINK_POINT) }
    .map { marker ->
        IndoorAnnotation().apply {
            //create view
            val pinView = LayoutInflater.from(context).inflate(R.layout.indoor_pin_on_map, null) as ConstraintLayout
            pinView.tag = marker
            with(pinView.findViewById<CardView>(R.id.additional_info)) {
                // A missing popup color falls back to white.
                this.setCardBackgroundColor(
                    Color.parseColor(marker.linkPopupColor ?: "#FFFFFF")
                )
            }
            pinView.findViewById<TextView>(R.id.additional_info_title).text = marker.title
            pinView.findViewById<TextView>(R.id.additional_info_descr).text = marker.description

            // This oval red fill sits behind the POI image, and its view is also drawn at 0.4
            // alpha.
            val plate = GradientDrawable()
            plate.shape = GradientDrawable.OVAL
            val inputColor = AppColorUtils.adjustAlpha(Color.RED, 0.5f)
            plate.setColor(inputColor)
            pinView.findViewById<RelativeLayout>(R.id.poi_background_view).alpha = 0.4f
            pinView.findViewById<RelativeLayout>(R.id.poi_background_view).background = plate

            pinView.findViewById<ImageView>(R.id.image_poi).setImageBitmap(marker.bitMap)
            view = pinView
            setCoords(marker.coords!!.lat, marker.coords!!.lng)
            // LINK_POINT is the only other type the filter lets through, so it maps to LINK.
            type = if (marker.type == MarkerEnum.POINT) IndoorAnnotation.Type.POINT else {
                IndoorAnnotation.Type.LINK
            }
        }
    }

/**
 * GeoJSON puts longitude before latitude.
 */
fun Location.toPoint(): Point {
    return Point.fromLngLat(this.longitude, this.latitude)
}

fun LatLng.toPoint(): Point {
    return Point.fromLngLat(this.longitude, this.latitude)
}

fun Point.toLatLng(): LatLng {
    // Altitude is copied only when the point has one.
    return if (this.hasAltitude())
        LatLng(this.latitude(), this.longitude(), this.altitude())
    else LatLng(this.latitude(), this.longitude())
}

/**
 * Any altitude on the LatLng is not kept.
 */
fun LatLng.toCoords(): Coords {
    return Coords(this.latitude, this.longitude)
}
fun Location.toCoords(): Coords {
    return Coords(this.latitude, this.longitude)
}
