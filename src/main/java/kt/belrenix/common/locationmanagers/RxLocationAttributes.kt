package kt.belrenix.common.locationmanagers

/** How often and how precisely location fixes are requested. */
class RxLocationAttributes(
    val intervalMs: Long = 5_000,
    val fastestIntervalMs: Long = 2_000,
    val minDistanceMeters: Float = 0f,
    val minAccuracyMeters: Float = 100f
)
