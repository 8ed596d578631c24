package consent

/** How the consent form looks: texts, colours ("#rrggbb" with alphas 0..1), background image and layout. */
class ConsentFormConfig {
    var backgroundImage = ""
    /**
     * Unless overridden: black buttons with white labels, black text, every alpha fully opaque.
     */
    var buttonColor = "#000000"
    var buttonAlpha = 1.0f
    var buttonTextColor = "#ffffff"
    var buttonTextAlpha = 1.0f
    var layout = "center"
    var title = ""
    var description = ""
    var acceptButtonText = "Accept"
    var closeButtonText = "Close"
    var primaryTextColor = "#000000"
    var primaryTextAlpha = 1.0f
    var secondaryTextColor = "#000000"
    var secondaryTextAlpha = 1.0f
}
