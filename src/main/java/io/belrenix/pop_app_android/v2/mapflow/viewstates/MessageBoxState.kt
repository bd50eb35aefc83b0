package io.belrenix.pop_app_android.v2.mapflow.viewstates

/**
 * title - Title of notice
 * description - Description of notice
 * buttonLabel - What title will be in button in notice
 * buttonLink - Link of the button in notice
 * buttonVisible - Defines if button will be visible
 **/
data class MessageBoxState(
    val title: String,
    val description: String,
    val buttonLabel: String,
    val buttonLink: String,
    val buttonVisible: Boolean,
)
