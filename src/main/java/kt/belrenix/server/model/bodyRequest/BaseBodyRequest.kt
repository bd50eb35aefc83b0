package kt.belrenix.server.model.bodyRequest

/**
 * Subclasses override these, so the base fields are transient: Gson would reject two fields with
 * one JSON name.
 */
open class BaseBodyRequest(
	@Transient open val os: String = "android",
	@Transient open val token: String = "",
	@Transient open val appName: String = "",
	@Transient open val installId: String = "",
	@Transient open val appVersion: String = ""
)
