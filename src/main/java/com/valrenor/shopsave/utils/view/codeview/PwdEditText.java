/*
 * EditText whose input connection is a BackSpaceInputConnection, so a listener set through
 * setBackSpaceListener sees backspaces before the text is edited. Each constructor builds the
 * wrapper with no target, and it is pointed at the superclass connection whenever the keyboard
 * asks for one.
 */
package com.valrenor.shopsave.utils.view.codeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class PwdEditText extends AppCompatEditText {
    public BackSpaceInputConnection connection;
    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConnection();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConnection();
    }

    public PwdEditText(Context context) {
        super(context);
        initConnection();
    }

    public final void initConnection() {
        connection = new BackSpaceInputConnection(null, true);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The same wrapper object is reused each time, so a listener set before or after the
        // keyboard connects stays attached.
        connection.setTarget(super.onCreateInputConnection(outAttrs));   //添加监听
        return connection;
    }

    public void setBackSpaceListener(BackSpaceInputConnection.OnBackSpaceListener backSpaceListener) {
        connection.backSpaceListener = backSpaceListener;
    }
}
