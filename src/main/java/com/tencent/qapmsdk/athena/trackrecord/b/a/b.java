package com.tencent.qapmsdk.athena.trackrecord.b.a;

/**
 * A track record kept on a View.
 */
public class b {
}
