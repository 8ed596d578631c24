package com.obvomex.baselibrary.custompost

import kotlin.jvm.internal.Lambda

/**
 * Invoking always passes zero to the callback, resetting whatever it tracks.
 */
class ResetQuantityAction(val callback: o1.a_2) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        callback.a(0)
    }
}
