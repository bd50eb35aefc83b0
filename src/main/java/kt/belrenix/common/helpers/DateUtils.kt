package kt.belrenix.common.helpers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    const val inputFormat = "HH:mm"

    @JvmStatic
    @Throws(ParseException::class)
    fun findNearestHours(hours: Array<String>): String {
        val format = SimpleDateFormat(inputFormat, Locale.getDefault())
        // Parse the dates
        val parsedDates = hours.map { format.parse(it) }

        // Keep only the times later than the current time of day
        val filteredDates = parsedDates.filter { it.after(format.parse(format.format(Date()))) }

        // Find the smallest date (minimum)
        val nearestDate = filteredDates.minOrNull()
        // Returns an empty string when no time later in the day remains, with no wrap to tomorrow.
        return nearestDate?.let { format.format(it) } ?: ""
    }

}
