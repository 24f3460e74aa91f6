/*
 * Immutable holder of one dump event's totals: the number of OIDs received and the lists of failed
 * and resumed OIDs. The lists are stored and returned as given, without copying.
 */
package com.renvaza.apps.simulator.dumper;

import java.util.List;

public class DumpStatistics {

    private final int receivedOidsNo;
    private final List<String> failedOids;
    private final List<String> resumedOids;

    public DumpStatistics(int receivedOids, List<String> failedOids, List<String> resumedOids) {
        this.receivedOidsNo = receivedOids;
        this.failedOids = failedOids;
        this.resumedOids = resumedOids;
    }

    public int getReceivedOidsNo() {
        return receivedOidsNo;
    }

    public List<String> getFailedOids() {
        return failedOids;
    }

    public List<String> getResumedOids() {
        return resumedOids;
    }
}
