/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.BERException), which is not
 * available.
 */
package com.renvaza.network.snmp;

/**
 * Malformed BER data.
 */
public class BERException extends SnmpException {

    private static final long serialVersionUID = 1L;

    public BERException(String msg) {
        super(msg);
    }
}
