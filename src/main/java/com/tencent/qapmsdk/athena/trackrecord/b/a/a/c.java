/*
 * Attaches a record to an Android View and reads it back through the View's keyed tag, using one
 * drawable resource ID as the key for both.
 */
package com.tencent.qapmsdk.athena.trackrecord.b.a.a;

import android.view.View;

import com.game.sdk.R;

public class c implements b {
    @Override
    public com.tencent.qapmsdk.athena.trackrecord.b.a.b a(Object obj) {
        // Returns null if no record was stored, and throws ClassCastException when the object is
        // not a View.
        return (com.tencent.qapmsdk.athena.trackrecord.b.a.b) ((View) obj).getTag(R.drawable.anythink_myoffer_feedback_dialog_close);
    }

    /**
     * Replaces any record already stored under this key.
     */
    @Override
    public void a(Object obj, com.tencent.qapmsdk.athena.trackrecord.b.a.b record) {
        ((View) obj).setTag(R.drawable.anythink_myoffer_feedback_dialog_close, record);
    }
}
