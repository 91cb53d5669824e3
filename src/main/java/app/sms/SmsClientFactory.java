/*
 * Factory whose b method builds an lb.i_2 from the context, looper, settings, callbacks and
 * listener it is given, ignoring options.
 */
package app.sms;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.c_2;

import ra.i_2;

public final class SmsClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, c_2 settings, Object options,
            ra.c_2 callbacks, i_2 listener) {
        return new lb.i_2(context, looper, settings, callbacks, listener);
    }
}
