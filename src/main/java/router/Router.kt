/*
 * Collects a target class, extra intent flags and a finish flag through chained calls. start()
 * then builds the intent and launches it from the given context.
 */
package router

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens an activity: Router.from(context).target(cls).addFlags(..).finishSelf().start().
 */
class Router private constructor(private val context: Context) {
    private var target: Class<*>? = null
    private var flags = 0
    private var finishSelf = false

    fun target(cls: Class<*>): Router = apply { target = cls }

    fun addFlags(flags: Int): Router = apply { this.flags = this.flags or flags }

    fun finishSelf(): Router = apply { finishSelf = true }

    fun start() {
        // requireNotNull throws IllegalArgumentException if target() was never called.
        val intent = Intent(context, requireNotNull(target)).addFlags(flags)
        // Outside an activity there is no task to start into.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        // Only an activity can be finished; for any other context finishSelf has no effect.
        if (finishSelf && context is Activity) context.finish()
    }

    companion object {
        fun from(context: Context): Router = Router(context)
    }
}
