/*
 * Abstract client bound to the shared static API, which is named "SmsRetriever.API" and built with
 * a SmsClientFactory; the constructor passes null options and b_2.a_2.c to the superclass.
 */
package app.sms;

import android.content.Context;

public abstract class SmsRetrieverClient extends com.google.android.gms.common.api.b_2<com.google.android.gms.common.api.a_2.d_2.c_2> {
    public static final com.google.android.gms.common.api.a_2<com.google.android.gms.common.api.a_2.d_2.c_2> API =
            new com.google.android.gms.common.api.a_2<>("SmsRetriever.API", new SmsClientFactory(),
                    new com.google.android.gms.common.api.a_2.g_2<>());

    public SmsRetrieverClient(Context context) {
        super(context, API, null, com.google.android.gms.common.api.b_2.a_2.c);
    }
}
