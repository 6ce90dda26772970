package com.tencent.qapmsdk.athena.trackrecord.b.a.a;

/**
 * Reads and stores the track record of an object.
 */
public interface b {
    com.tencent.qapmsdk.athena.trackrecord.b.a.b a(Object obj);

    void a(Object obj, com.tencent.qapmsdk.athena.trackrecord.b.a.b record);
}
