/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.MessageV1), which is not
 * available. It holds only the members the project calls; SNMP4J's BER classes code it.
 */
package com.renvaza.network.snmp;

import com.renvaza.common.utils.OctetString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.snmp4j.asn1.BER;
import org.snmp4j.smi.Integer32;

/**
 * A community based SNMPv1 message: SEQUENCE { version, community, PDU }.
 */
public class MessageV1 extends Message {

    private String community;

    /**
     * @param pdu the PDU; the community is "public"
     */
    public MessageV1(PDU pdu) {
        this(pdu, "public");
    }

    public MessageV1(PDU pdu, String community) {
        this.pdu = pdu;
        this.community = community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public OctetString getCommunity() {
        return new OctetString(community);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public byte[] toCodedByteBuffer() throws SnmpException {
        Integer32 version = new Integer32(getVersion());
        org.snmp4j.smi.OctetString communityString = new org.snmp4j.smi.OctetString(community);
        org.snmp4j.PDU coded = pdu.toSnmp4j();
        int length = version.getBERLength() + communityString.getBERLength() + coded.getBERLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream(length + 8);
        try {
            BER.encodeHeader(out, BER.SEQUENCE, length);
            version.encodeBER(out);
            communityString.encodeBER(out);
            coded.encodeBER(out);
        } catch (IOException ex) {
            throw new SnmpException(ex.getMessage());
        }
        return out.toByteArray();
    }
}
