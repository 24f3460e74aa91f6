/*
 * Contract for fetching an SNMP dump, saving it to a file, cancelling it and registering listeners
 * for its events.
 */
package com.renvaza.apps.simulator.dumper;

import com.renvaza.apps.simulator.common.SimulatorEventListener;

import java.io.IOException;

public interface BaseDumper {

    void getDump() throws Exception;

    void saveDump(String dumpFilePath) throws IOException;

    void cancelDump();

    void addEventListener(SimulatorEventListener sel);

    void removeEventListener(SimulatorEventListener sel);
}
