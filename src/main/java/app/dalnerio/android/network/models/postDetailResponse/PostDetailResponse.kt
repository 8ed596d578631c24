/*
 * A list of blog posts with embedded author and term data.
 */
package app.dalnerio.android.network.models.postDetailResponse

import app.dalnerio.android.network.models.asyncDashboard.Rendered
import com.google.gson.annotations.SerializedName

class PostDetailResponse : ArrayList<PostDetailResponseItem>()

/** A blog post. */
data class PostDetailResponseItem(
    val id: Int = 0,
    val link: String? = null,
    val date: String? = null,
    val sticky: Boolean = false,
    val featured_image_src: String? = null,
    val title: Rendered = Rendered(),
    val content: Rendered? = null,
    val _embedded: Embedded? = null
)

/**
 * The JSON key wp:term contains a colon, so SerializedName maps it to wp_term, a list of term
 * lists.
 */
data class Embedded(
    val author: List<PostAuthor>? = null,
    @SerializedName("wp:term")
    val wp_term: List<List<WpTerm>>? = null
)

data class PostAuthor(val name: String? = null, val avatar_urls: AvatarUrls? = null)

/**
 * The JSON key 96 isn't a legal Kotlin name, so SerializedName binds it to image96.
 */
data class AvatarUrls(@SerializedName("96") val image96: String? = null)

data class WpTerm(val id: Int = 0, val name: String? = null, val taxonomy: String? = null)
