/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.NonTrapPDU), which is not
 * available. It holds only the members the project calls; SNMP4J codes it.
 */
package com.renvaza.network.snmp;

import com.renvaza.common.utils.Oid;

import java.util.Vector;

import org.snmp4j.smi.Integer32;

/**
 * A GET, GETNEXT, RESPONSE, SET, GETBULK, INFORM, SNMPv2-TRAP or REPORT PDU.
 */
public class NonTrapPDU extends PDU {

    private int requestId;
    private int errorStatus;
    private int errorIndex;

    /**
     * @param type the unsigned BER tag, e.g. 160 for GET
     */
    public NonTrapPDU(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * @return the live list of variable bindings
     */
    public Vector<VarBind> getVarBindList() {
        return varBinds;
    }

    /**
     * Installs a new empty list; the old one, request id and error fields stay as they are.
     */
    public void clearVarBindList() {
        varBinds = new Vector<>();
    }

    public void setVarBindList(Vector<VarBind> list) {
        varBinds = list;
    }

    public void addVarBind(Oid oid) {
        addVarBind(new VarBind(oid, null));
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    /**
     * @return the 1-based index of the variable binding in error
     */
    public int getErrorIndex() {
        return errorIndex;
    }

    public void setErrorIndex(int errorIndex) {
        this.errorIndex = errorIndex;
    }

    public String getErrorStatusText() {
        return org.snmp4j.PDU.toErrorStatusText(errorStatus);
    }

    /**
     * @return the variable binding that the error index names, or null
     */
    public VarBind getVarBindFromErrorIndex() {
        if (errorIndex < 1 || errorIndex > varBinds.size()) {
            return null;
        }
        return varBinds.get(errorIndex - 1);
    }

    /**
     * @return for GETBULK, the value held in the error status field
     */
    public int getNonRepeaters() {
        return errorStatus;
    }

    /**
     * @return for GETBULK, the value held in the error index field
     */
    public int getMaxRepetitions() {
        return errorIndex;
    }

    @Override
    org.snmp4j.PDU toSnmp4j() {
        org.snmp4j.PDU pdu = new org.snmp4j.PDU();
        fill(pdu);
        return pdu;
    }

    void fill(org.snmp4j.PDU pdu) {
        pdu.setType((byte) type);
        pdu.setRequestID(new Integer32(requestId));
        pdu.setErrorStatus(errorStatus);
        pdu.setErrorIndex(errorIndex);
        addSnmp4jVarBinds(pdu);
    }

    static NonTrapPDU fromSnmp4j(org.snmp4j.PDU pdu) {
        NonTrapPDU result = new NonTrapPDU(pdu.getType() & 0xFF);
        result.requestId = pdu.getRequestID().getValue();
        result.errorStatus = pdu.getErrorStatus();
        result.errorIndex = pdu.getErrorIndex();
        result.readSnmp4jVarBinds(pdu);
        return result;
    }
}
