/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.TAddress), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The UDP transport address of an agent.
 */
public class TAddress {

    private final InetAddress address;
    private final int port;

    /**
     * @param host a host name or IP address; "" is the loopback address
     * @param port the UDP port
     */
    public TAddress(String host, int port) throws UnknownHostException {
        this.address = InetAddress.getByName(host);
        this.port = port;
    }

    InetAddress getAddress() {
        return address;
    }

    int getPort() {
        return port;
    }
}
