package app.click

import android.content.DialogInterface
import cn.jzvd.JzvdStd
import com.valrenor.shopsave.activity.MainActivity

/**
 * The kinds of [DialogClickHandler] that nothing in the app constructs, moved here with their lines as
 * they stood. Kind 0 is R8-merged library code of the JiaoZi video player (JzvdStd's mobile-network
 * dialog, on the obfuscated JzvdStd.a), which the served library runs itself; kind 1 is a MainActivity
 * exit dialog that MainActivity does not open with this class. Not compiled (build/not-compiled.txt).
 */
class DialogClickHandlerLibraryKinds private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : DialogInterface.OnClickListener {
    constructor(target: JzvdStd) : this(0, target)
    constructor(target: MainActivity) : this(1, target)
    /**
     * which is passed on only for kind 0; the other kinds act the same for every button.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> JzvdStd.a(target as JzvdStd, dialog, which)
            1 -> (target as MainActivity).finish()
        }
    }
}
