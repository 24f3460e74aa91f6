/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.MessageV2c), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.snmp;

/**
 * A community based SNMPv2c message; it is coded as MessageV1 is, with version 1.
 */
public class MessageV2c extends MessageV1 {

    /**
     * @param pdu the PDU; the community is "public"
     */
    public MessageV2c(PDU pdu) {
        super(pdu);
    }

    public MessageV2c(PDU pdu, String community) {
        super(pdu, community);
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
