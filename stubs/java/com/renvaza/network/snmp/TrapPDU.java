/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.TrapPDU), which is not
 * available. It holds only the members the project calls; SNMP4J's PDUv1 codes it.
 */
package com.renvaza.network.snmp;

import com.renvaza.common.utils.Oid;
import com.renvaza.common.utils.TimeTicks;

import java.net.InetAddress;

import org.snmp4j.PDUv1;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;

/**
 * The SNMPv1 Trap-PDU (tag 164).
 */
public class TrapPDU extends PDU {

    private Oid enterprise = new Oid(new int[0]);
    private InetAddress senderAddress;
    private int generic;
    private int specific;
    private TimeTicks timeStamp = new TimeTicks(0);

    public TrapPDU() {
        type = 164;
    }

    public void setEnterprise(Oid enterprise) {
        this.enterprise = enterprise;
    }

    /**
     * @param address the agent address; null is sent as 0.0.0.0
     */
    public void setSenderAddress(InetAddress address) {
        this.senderAddress = address;
    }

    public void setGeneric(int generic) {
        this.generic = generic;
    }

    public void setSpecific(int specific) {
        this.specific = specific;
    }

    public void setTimeStamp(TimeTicks timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    org.snmp4j.PDU toSnmp4j() {
        PDUv1 pdu = new PDUv1();
        pdu.setEnterprise(new OID(enterprise.toString()));
        pdu.setAgentAddress(senderAddress == null ? new IpAddress("0.0.0.0") : new IpAddress(senderAddress));
        pdu.setGenericTrap(generic);
        pdu.setSpecificTrap(specific);
        pdu.setTimestamp(timeStamp.getValue());
        addSnmp4jVarBinds(pdu);
        return pdu;
    }

    static TrapPDU fromSnmp4j(PDUv1 pdu) {
        TrapPDU result = new TrapPDU();
        result.enterprise = new Oid(pdu.getEnterprise().getValue());
        result.senderAddress = pdu.getAgentAddress().getInetAddress();
        result.generic = pdu.getGenericTrap();
        result.specific = pdu.getSpecificTrap();
        result.timeStamp = new TimeTicks(pdu.getTimestamp());
        result.readSnmp4jVarBinds(pdu);
        return result;
    }
}
