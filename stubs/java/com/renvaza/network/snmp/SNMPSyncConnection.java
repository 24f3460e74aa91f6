/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.SNMPSyncConnection), which is
 * not available. It holds only the members the project calls.
 */
package com.renvaza.network.snmp;

/**
 * Sends a community based request and waits for its response.
 */
public interface SNMPSyncConnection {

    /**
     * @param req the request
     * @param addr the agent
     * @param retries how many times the request is sent again when no response comes
     * @param timeout how long to wait for each response, in seconds
     * @return the response with the request's id, or null when none came
     */
    Message performRequest(Message req, TAddress addr, int retries, int timeout)
            throws SnmpException, InterruptedException;
}
