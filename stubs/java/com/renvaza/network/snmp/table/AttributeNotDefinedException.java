/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.table.AttributeNotDefinedException), which is not
 * available. The project names it only in throws clauses.
 */
package com.renvaza.network.snmp.table;

public class AttributeNotDefinedException extends Exception {

    private static final long serialVersionUID = 1L;

    public AttributeNotDefinedException(String msg) {
        super(msg);
    }
}
