/*
 * Keeps small text files in an "instrument" folder under the app cache directory, reads them back
 * as JSON, and posts JSON arrays with report parameters to an instruments endpoint. The same
 * object also holds unrelated helpers: a supertype walk over a TypeCheckState, stack-frame package
 * tests, list index guards, and a function that fills unset text-style fields with defaults. The
 * cache functions all locate the folder through getCacheDirectory. A read that fails deletes its
 * file. The supertype walk borrows the deque and visited set from the state it is given, and
 * returns them cleared.
 */
package app.cache.util

import android.content.Context
import com.google.android.gms.internal.measurement.ka_2
import direction.TextDirections
import flags.Experiments
import flags.PayloadSupplier
import font.FontFamilySpec
import font.FontStyleSpec
import font.FontSynthesisSpec
import font.FontWeightSpec
import graphics.ColorValues
import graphics.TextMetrics
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import layout.TextLayoutDirection
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import sdk.ApiRequest
import sdk.SdkContext
import shadow.ShadowDefaults
import support.SdkUtils
import textstyle.AlignmentSpec
import textstyle.BaselineShiftSpec
import textstyle.LineBreakSpec
import textstyle.TextDecorationSpec
import textstyle.TextIndentSpec
import textstyle.TextMotionSpec
import timing.Timeout
import typecheck.TypeCheckState
import typesystem.SimpleType
import typesystem.TypeConstructor

object AppCacheUtils: PayloadSupplier {
    @JvmField
    val DEFAULT_TIMEOUT = Timeout(1008)

    @JvmStatic
    fun deleteCacheFile(key: String?) {
        // The directory is resolved, and created if needed, on every call; a null key or a missing
        // directory makes this a no-op, and the result of delete is ignored.
        val internalCacheDir = getCacheDirectory()
        if (internalCacheDir != null && key != null) {
            val file = File(internalCacheDir, key)
            file.delete()
        }
    }

    @JvmStatic
    fun postInstrumentsRequest(key: String, keys: JSONArray, callback: ApiRequest.Callback) {
        // An empty array posts nothing, and the callback is never called.
        if (keys.length() == 0) {
            return
        }
        val body = JSONObject()
        try {
            // The array goes in as its JSON text rather than as a nested array.
            body.put(key, keys.toString())
            // Report parameters are copied in after the array, so a parameter with the same name
            // as key replaces it.
            val properties = SdkUtils.getReportParameters()
            if (properties != null) {
                val iterator: Iterator<String?> = properties.keys()
                while (iterator.hasNext()) {
                    val k = iterator.next()
                    body.put(k, properties[k])
                }
            }
        } catch (e: JSONException) {
            // A JSON error drops the whole request without telling the callback.
            return
        }

        // For application id "abc" the path becomes "abc/instruments".
        val path = String.format("%s/instruments", SdkContext.getApplicationId())
        ApiRequest.Factory.newPostRequest(null, path, body, callback).executeAsync()
    }

    @JvmStatic
    fun writeCacheFile(key: String?, data: String?) {
        val internalCacheDir = getCacheDirectory()
        // A null key or null data writes nothing.
        if (internalCacheDir != null && key != null && data != null) {
            val file = File(internalCacheDir, key)
            try {
                // The stream is closed either way; a failed write leaves any partial file in
                // place.
                val outData = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)
                // Kotlin's toByteArray encodes the text as UTF-8.
                outData.use { it.write(data.toByteArray()) }
            } catch (_: Exception) { }
        }
    }

    @JvmStatic
    fun readJsonFromCache(key: String): JSONObject? {
        val internalCacheDir = getCacheDirectory()
        if (internalCacheDir != null) {
            val file = File(internalCacheDir, key)
            // A missing file, a read error or text that is not a JSON object all land in the catch
            // block.
            try {
                val inData = SentryFileInputStream.Factory.create(FileInputStream(file), file)
                return JSONObject(SdkUtils.readStreamToString(inData))
            } catch (e: Exception) {
                // The bad entry is deleted, so the next read misses instead of failing again, and
                // the caller gets null.
                deleteCacheFile(key)
            }
        }
        return null
    }

    @JvmStatic
    fun getCacheDirectory(): File? {
        // The folder lives under the platform cache directory.
        val internalDirectory = SdkContext.getApplicationContext().cacheDir
        val cacheDirectory = File(internalDirectory, "instrument")
        if (!cacheDirectory.exists()) {
            // If the folder cannot be created, this returns null, and every caller then skips its
            // file work.
            if (!cacheDirectory.mkdirs()) {
                return null
            }
        }
        return cacheDirectory
    }

    @JvmStatic
    fun getPreferenceString(context: Context, key: String): String {
        val sharedAppState =
            context.getSharedPreferences("AMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A key that is not stored yields "0".
        val value = sharedAppState.getString(key, "0")
        // Concatenation always produces a non-null String.
        return "" + value
    }

    /**
     * Walks the supertypes of [type] and returns true as soon as one of them
     * is a non-nullable class type or a definitely-not-null type.
     */
    @JvmStatic
    fun hasNotNullSupertype(
        state: TypeCheckState,
        type: SimpleType,
        supertypesPolicy: TypeCheckState.SupertypesPolicy
    ): Boolean {
        val typeSystem = state.typeSystem
        // Fast path: the starting type itself already settles the answer, so no traversal state is
        // touched.
        if ((typeSystem.isClassType(type) && !typeSystem.isMarkedNullable(type)) ||
            typeSystem.isDefinitelyNotNull(type)
        ) {
            return true
        }
        // The deque and set exist only after initialize; each normal return after this point calls
        // clear.
        state.initialize()
        val supertypesDeque = state.supertypesDeque!!
        val visitedSupertypes = state.supertypesSet!!
        supertypesDeque.push(type)
        while (supertypesDeque.isNotEmpty()) {
            // A limit of 1000 visited types stops a runaway hierarchy from looping forever.
            if (visitedSupertypes.elementCount > 1000) {
                throw IllegalStateException(
                    "Too many supertypes for type: $type. Supertypes = ${visitedSupertypes.joinToString()}"
                )
            }
            val current = supertypesDeque.pop()
            // Types already seen are skipped, which also stops cycles in the supertype graph.
            if (!visitedSupertypes.add(current)) {
                continue
            }
            // A nullable type is not expanded: its policy becomes None, and the loop moves on.
            val policy = if (typeSystem.isMarkedNullable(current)) {
                TypeCheckState.SupertypesPolicy.None.INSTANCE
            } else supertypesPolicy
            if (policy == TypeCheckState.SupertypesPolicy.None.INSTANCE) {
                continue
            }
            for (supertype in typeSystem.supertypes(typeSystem.typeConstructor(current))) {
                // Each supertype is transformed by the policy before it is tested; the first match
                // ends the walk with true.
                val newType = policy.transformType(state, supertype)
                if ((typeSystem.isClassType(newType) && !typeSystem.isMarkedNullable(newType)) ||
                    typeSystem.isDefinitelyNotNull(newType)
                ) {
                    state.clear()
                    return true
                }
                supertypesDeque.add(newType)
            }
        }
        state.clear()
        return false
    }

    @JvmStatic
    fun isApplicableAsEndNode(state: TypeCheckState, type: SimpleType, end: TypeConstructor): Boolean {
        val typeSystem = state.typeSystem
        // Nothing matches any end constructor; a nullable type never does, and a stub type does
        // only when the state allows stub types.
        if (typeSystem.isNothing(type)) {
            return true
        }
        if (typeSystem.isMarkedNullable(type)) {
            return false
        }
        if (state.allowStubTypes && typeSystem.isStubType(type)) {
            return true
        }
        return typeSystem.areEqualConstructors(typeSystem.typeConstructor(type), end)
    }

    /**
     * Validate if the class name belongs to facebook or meta. Example: com.facebook.appevents
     *
     * @param ste check context that comes from the stack trace of thread.
     * @return True if the class name starts with the facebook or meta package name.
     */
    @JvmStatic
    fun isFacebookStackElement(ste: StackTraceElement): Boolean {
        return ste.className.startsWith("com.facebook") ||
            ste.className.startsWith("com.meta")
    }

    /**
     * Validate  that stack trace contains facebook classes and not codeless name in
     * suggested class name.
     *
     * @param myThread The thread that will be checked that came from facebook classes except codeless
     * @return True if the stact trace contains facebook classes but not codeless name in
     * suggested class name.
     */
    @JvmStatic
    fun isFacebookCallerThread(myThread: Thread): Boolean {
        // && binds tighter than ||, so a frame under the checked prefixes counts when it is
        // outside the codeless and suggested-events packages, or its method is not a listener. For
        // example, a frame in the codeless package whose method is onClickImpl does not count, but
        // one named run does.
        return myThread
            .stackTrace
            ?.firstOrNull {
                isFacebookStackElement(it) && (
                    !it.className.startsWith("com.facebook.appevents.codeless") &&
                        !it.className.startsWith("com.facebook.appevents.suggestedevents") ||
                        (
                            // codeless classes expect these listeners
                            !it.methodName.startsWith("onClick") &&
                                !it.methodName.startsWith("onItemClick") &&
                                !it.methodName.startsWith("onTouch")
                            )
                    )
            } != null
    }

    override fun getPayload(): Any? {
        val experiments = Experiments.ALL
        return ka_2.t.a().m()
    }

    @JvmStatic
    fun checkIndex(index: Int, size: Int) {
        // Size 3 accepts 0, 1 and 2 and rejects 3; size 0 rejects every index.
        if (index !in 0 until size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
    }

    @JvmStatic
    fun checkPosition(index: Int, size: Int) {
        // Unlike checkIndex, this also accepts index equal to size (an insertion point), so size 3
        // accepts 3.
        if (index !in 0..size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
    }

    @JvmStatic
    fun checkRange(fromIndex: Int, toIndex: Int, listSize: Int) {
        // Bounds are checked first, so (-1, -5, 4) throws IndexOutOfBoundsException. An in-bounds
        // but inverted range such as (3, 1, 4) fails the require and throws
        // IllegalArgumentException.
        if (fromIndex < 0 || toIndex > listSize) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $listSize")
        }
        require(fromIndex <= toIndex) {
            "fromIndex: $fromIndex > toIndex: $toIndex"
        }
    }

    /**
     * Returns a copy of [settings] where every unset value is replaced by its default,
     * resolving the paragraph text direction against [layoutDirection].
     */
    @JvmStatic
    fun resolveTextSettings(settings: TextSettings, layoutDirection: TextLayoutDirection): TextSettings {
        val spanStyle = settings.span
        val color = spanStyle.color.orElse(DefaultForeground.SUPPLIER)
        val fontSize = if (androidx.activity.q_2.y(spanStyle.fontSize)) {
            SpanDefaults.FONT_SIZE
        } else spanStyle.fontSize
        val fontWeight = spanStyle.fontWeight ?: FontWeightSpec.NORMAL
        // A missing style or synthesis is rebuilt from the fallback raw values 0 and 1.
        val fontStyle = FontStyleSpec(spanStyle.fontStyle?.value ?: 0)
        val fontSynthesis = FontSynthesisSpec(spanStyle.fontSynthesis?.value ?: 1)
        val fontFamily = spanStyle.fontFamily ?: FontFamilySpec.DEFAULT
        // A missing feature-settings string becomes empty.
        val fontFeatureSettings = spanStyle.fontFeatureSettings ?: ""
        val letterSpacing = if (androidx.activity.q_2.y(spanStyle.letterSpacing)) {
            SpanDefaults.LETTER_SPACING
        } else spanStyle.letterSpacing
        val baselineShift = BaselineShiftSpec(spanStyle.baselineShift?.value ?: 0.0f)
        val textAlign = spanStyle.textAlign ?: AlignmentSpec.DEFAULT
        val shadow = spanStyle.shadow ?: ShadowDefaults.INSTANCE.current()
        val lineHeight = if (spanStyle.lineHeight == ColorValues.UNSPECIFIED) {
            SpanDefaults.LINE_HEIGHT
        } else spanStyle.lineHeight
        val textDecoration = spanStyle.textDecoration ?: TextDecorationSpec.NONE
        val textMetrics = spanStyle.textMetrics ?: TextMetrics.NONE
        // Platform style is carried over without any default.
        val platformStyle = spanStyle.platformStyle
        val textDirection = spanStyle.textDirection ?: TextDirections.DEFAULT
        val spanSettings = SpanSettings(
            color,
            fontSize,
            fontWeight,
            fontStyle,
            fontSynthesis,
            fontFamily,
            fontFeatureSettings,
            letterSpacing,
            baselineShift,
            textAlign,
            shadow,
            lineHeight,
            textDecoration,
            textMetrics,
            platformStyle,
            textDirection,
        )

        val paragraphStyle = settings.paragraph

        // Int.MIN_VALUE serves as the unset marker for alignment, and it is replaced with 5.
        val textAlignment = when (paragraphStyle.alignment) {
            Int.MIN_VALUE -> {
                5
            }
            else -> {
                paragraphStyle.alignment
            }
        }

        // Value 3 and the unset marker both depend on layoutDirection. For example, 3 with Rtl
        // gives 5, and unset with Ltr gives 1. Every other value is kept.
        val paragraphTextDirection = when (paragraphStyle.textDirection) {
            3 -> when (layoutDirection) {
                TextLayoutDirection.Ltr -> 4
                TextLayoutDirection.Rtl -> 5
            }
            Int.MIN_VALUE -> when (layoutDirection) {
                TextLayoutDirection.Ltr -> 1
                TextLayoutDirection.Rtl -> 2
            }
            else -> {
                paragraphStyle.textDirection
            }
        }

        val paragraphLineHeight = if (androidx.activity.q_2.y(paragraphStyle.lineHeight)) {
            ParagraphDefaults.LINE_HEIGHT
        } else paragraphStyle.lineHeight

        val paragraphSettings = ParagraphSettings(
            textAlignment,
            paragraphTextDirection,
            paragraphLineHeight,
            paragraphStyle.textIndent ?: TextIndentSpec.NONE,
            paragraphStyle.platformStyle,
            paragraphStyle.lineHeightStyle,
            paragraphStyle.lineBreak.takeUnless { it == 0 } ?: LineBreakSpec.DEFAULT,
            paragraphStyle.hyphens.takeUnless { it == Int.MIN_VALUE } ?: 1,
            paragraphStyle.textMotion ?: TextMotionSpec.DEFAULT,
        )

        // Platform extras pass through unchanged into the result.
        val extras = settings.platform

        return TextSettings(spanSettings, paragraphSettings, extras)
    }
}
