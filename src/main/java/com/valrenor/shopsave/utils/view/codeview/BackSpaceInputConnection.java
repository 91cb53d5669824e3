/*
 * Wraps an InputConnection so that a backspace, sent either as deleteSurroundingText or as a DEL
 * key event, is first offered to backSpaceListener. If the listener returns true, the event is
 * treated as handled and is not forwarded; otherwise it goes to the wrapped connection.
 */
package com.valrenor.shopsave.utils.view.codeview;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class BackSpaceInputConnection extends InputConnectionWrapper {

    public OnBackSpaceListener backSpaceListener;

    public BackSpaceInputConnection(InputConnection target, boolean mutable) {
        super(null, mutable);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        //监听软键盘按下的退格删除
        if (backSpaceListener != null && backSpaceListener.onBackSpace()) return true;
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        //屏蔽传统键盘DEL按下事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            // Only ACTION_DOWN reaches the listener, so one key press calls it once; the matching
            // ACTION_UP is forwarded.
            if (event.getAction() == KeyEvent.ACTION_DOWN && backSpaceListener != null && backSpaceListener.onBackSpace())
                return true;
        }
        return super.sendKeyEvent(event);
    }

    public interface OnBackSpaceListener {
        boolean onBackSpace();
    }
}
