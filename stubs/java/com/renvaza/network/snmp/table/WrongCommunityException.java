/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.table.WrongCommunityException), which is not
 * available. The project names it only in throws clauses.
 */
package com.renvaza.network.snmp.table;

public class WrongCommunityException extends Exception {

    private static final long serialVersionUID = 1L;

    public WrongCommunityException(String msg) {
        super(msg);
    }
}
