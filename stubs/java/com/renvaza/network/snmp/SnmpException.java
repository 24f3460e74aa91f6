/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.SnmpException), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.snmp;

/**
 * A failure to build, code or decode an SNMP message.
 */
public class SnmpException extends Exception {

    private static final long serialVersionUID = 1L;

    public SnmpException(String msg) {
        super(msg);
    }

    /**
     * @param msg the message
     * @param code the error code of the failure
     */
    public SnmpException(String msg, int code) {
        super(msg);
    }
}
