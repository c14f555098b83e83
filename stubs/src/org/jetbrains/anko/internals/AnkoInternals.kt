// Stand-in for the Anko library (org.jetbrains.anko), which no registry serves: the intent
// builder behind startActivity<T>(), also called directly from Kotlin companions.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {

    /**
     * Starts [activity] with one extra per pair. The values the app passes are String, Int, Long,
     * Boolean, ArrayList<String> and null. A context that is not an Activity has no task to start
     * into, so the intent then gets FLAG_ACTIVITY_NEW_TASK.
     */
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            @Suppress("UNCHECKED_CAST")
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is ArrayList<*> -> intent.putStringArrayListExtra(key, value as ArrayList<String>)
                else -> throw IllegalArgumentException("Intent extra $key has an unsupported type ${value.javaClass.name}")
            }
        }
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
