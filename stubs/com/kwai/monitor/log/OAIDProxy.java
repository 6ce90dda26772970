// Stand-in for Kwai's conversion SDK (not served by any registry): the OAID supplier.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
