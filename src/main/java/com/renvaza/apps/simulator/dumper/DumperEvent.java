/*
 * Event that a Dumper fires with a type, a message and the DumpStatistics of the walk so far.
 */
package com.renvaza.apps.simulator.dumper;

import com.renvaza.apps.simulator.common.SimulatorEvent;

public class DumperEvent extends SimulatorEvent {

    public static final String PARTIAL_RESULTS_MSG = "Partial results";
    /**
     * Type for progress events; Dumper uses 1 to 3 for the end of a walk.
     */
    public static final int PARTIAL_DATA = 4;
    private final DumpStatistics stat;

    public DumperEvent(Object source, int type, String message, final DumpStatistics stat) {
        super(source, type);
        // Sets the inherited message field, because the super call passes only the source and the
        // type.
        this.message = message;
        this.stat = stat;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Dumper event: type = ");
        sb.append(type).
           append("; message = ").append(message).
           append("; received oids = ").append(stat.getReceivedOidsNo()).
           append("; from ").append(source.toString());
        return sb.toString();
    }

    public DumpStatistics getStat() {
        return stat;
    }
}
