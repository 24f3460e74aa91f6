/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.PDU), which is not available.
 * It holds only the members the project calls; SNMP4J codes it.
 */
package com.renvaza.network.snmp;

import java.util.Vector;

/**
 * The common part of the trap and non-trap PDUs: the unsigned BER tag (160 to 168) and the
 * variable bindings.
 */
public abstract class PDU implements Cloneable {

    protected int type;
    protected Vector<VarBind> varBinds = new Vector<>();

    public int getType() {
        return type;
    }

    public void addVarBind(VarBind varBind) {
        varBinds.add(varBind);
    }

    /**
     * @return a copy whose variable bindings (list and entries) are its own
     */
    PDU copy() {
        try {
            PDU copy = (PDU) super.clone();
            copy.varBinds = new Vector<>();
            for (VarBind v : varBinds) {
                copy.varBinds.add((VarBind) v.clone());
            }
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * @return this PDU as an SNMP4J PDU, ready to be coded
     */
    abstract org.snmp4j.PDU toSnmp4j();

    void addSnmp4jVarBinds(org.snmp4j.PDU pdu) {
        for (VarBind v : varBinds) {
            pdu.add(v.toVariableBinding());
        }
    }

    void readSnmp4jVarBinds(org.snmp4j.PDU pdu) {
        for (org.snmp4j.smi.VariableBinding vb : pdu.getVariableBindings()) {
            varBinds.add(VarBind.fromVariableBinding(vb));
        }
    }

    @Override
    public String toString() {
        return toSnmp4j().toString();
    }
}
