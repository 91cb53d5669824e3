package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates an adapter's row layout from the parent's context; the last argument is the
 * inflate expression the call stands for (as text), kept only for reading.
 */
object ViewInflater {
    @JvmStatic
    fun inflate(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attachToRoot: Boolean, expression: String): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, root, attachToRoot)
}
