// Stand-in for the Anko library (org.jetbrains.anko), which no registry serves: only the two
// Context helpers this app calls, startActivity<T>(vararg extras) and toast(text).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.widget.Toast
import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity T with one intent extra per pair, e.g. startActivity<X>("type" to 1). */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

/** Shows [text] in a short toast. */
fun Context.toast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
