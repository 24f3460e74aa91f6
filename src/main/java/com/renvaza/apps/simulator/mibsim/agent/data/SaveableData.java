/*
 * Writes stored data to the named resource; write failures raise IOException.
 */
package com.renvaza.apps.simulator.mibsim.agent.data;

import java.io.IOException;

public interface SaveableData {
    void saveData(String aResourceIdentifier) throws IOException;
}
