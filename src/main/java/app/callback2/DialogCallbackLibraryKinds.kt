package app.callback2

import android.content.DialogInterface
import com.valrenor.shopsave.activity.message.ChatActivity

/**
 * The kind of [DialogCallback] that nothing in the app constructs, moved here with its lines as it
 * stood: ChatActivity's dialog (1), which that screen does not open with this class; it calls an
 * obfuscated member (v()) of the chat adapter. Not compiled (build/not-compiled.txt).
 */
class DialogCallbackLibraryKinds private constructor(
    val kind: Int,
    val target: Any
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            1 -> (target as ChatActivity).mChatRvAdapter.v()
        }
    }

    /**
     * Kinds 0 to 2 map to these three activities; kind 2 is reached through else.
     */
    constructor(activity: ChatActivity) : this(1, activity)
}
