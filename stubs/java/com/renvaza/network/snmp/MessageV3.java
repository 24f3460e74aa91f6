/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.MessageV3), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.snmp;

/**
 * An SNMPv3 message: its PDU.
 */
public class MessageV3 extends Message {

    public MessageV3(PDU pdu) {
        this.pdu = pdu;
    }

    @Override
    public int getVersion() {
        return 3;
    }

    @Override
    public byte[] toCodedByteBuffer() throws SnmpException {
        throw new SnmpException("SNMPv3 messages are not coded here");
    }
}
