/*
 * Fills a data store from a resource identifier, throwing on failure.
 */
package com.renvaza.apps.simulator.mibsim.agent.data;

public interface LoadableData {
    void loadData(String aDataPathIdentifier) throws Exception;
}
