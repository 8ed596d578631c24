/*
 * Keys cached images by Uri. android.resource URIs also carry the night-mode bits of the current
 * UI mode, so light and dark versions are cached apart, while other URIs key on their plain
 * string.
 */
package app.imagecache

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri

import y6.ImageRequestContext

class ImageCacheKeyer : CacheKeyer {
    override fun key(data: Any, context: ImageRequestContext): String = (data as Uri).run {
        if (scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$this-${context.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            toString()
        }
    }
}
