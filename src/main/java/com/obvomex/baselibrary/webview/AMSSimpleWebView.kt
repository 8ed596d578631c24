/*
 * Stacks a heading above a frame that holds the web view, with a progress loader centred over it.
 * The web view's client hides loaderView when a page finishes loading, so the loader is visible
 * from construction until the first page finishes.
 */
package com.obvomex.baselibrary.webview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A heading over a web view; the loader shows until the page has loaded. */
class AMSSimpleWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var url: String? = null
    private val heading = TextView(context).apply {
        setTextColor(Color.BLACK)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }
    var loaderView: View? = ProgressBar(context)
    var webView: WebView? = WebView(context).apply {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Reads loaderView at the moment the page finishes, so the view hidden is
                // whichever one the property holds then.
                loaderView?.visibility = View.GONE
            }
        }
    }

    init {
        orientation = VERTICAL
        addView(heading)
        // The loader is added after the web view, so it draws on top of it within the frame.
        addView(FrameLayout(context).apply {
            addView(webView)
            addView(loaderView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setTitleHeading(title: String) {
        heading.text = title
    }
}
