/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.Message), which is not
 * available. It holds only the members the project calls; SNMP4J's BER classes code the
 * messages.
 */
package com.renvaza.network.snmp;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;

/**
 * An SNMP message: its version (0 = v1, 1 = v2c, 3 = v3) and its PDU.
 */
public abstract class Message implements Cloneable {

    protected PDU pdu;

    /**
     * Reads the version of the first message in data; bytes after that message are ignored.
     */
    public static int getVersion(byte[] data, int len) throws SnmpException {
        try {
            BERInputStream in = new BERInputStream(ByteBuffer.wrap(data, 0, len));
            BER.MutableByte tag = new BER.MutableByte();
            BER.decodeHeader(in, tag);
            return BER.decodeInteger(in, tag);
        } catch (IOException ex) {
            throw new BERException(ex.getMessage());
        }
    }

    /**
     * Decodes the first v1 or v2c message in data; bytes after that message are ignored.
     */
    public static Message parseCodedData(byte[] data, int len) throws SnmpException {
        try {
            BERInputStream in = new BERInputStream(ByteBuffer.wrap(data, 0, len));
            BER.MutableByte tag = new BER.MutableByte();
            BER.decodeHeader(in, tag);
            int version = BER.decodeInteger(in, tag);
            if (version != 0 && version != 1) {
                throw new SnmpException("SNMP version " + version + " messages are not decoded");
            }
            String community = new String(BER.decodeString(in, tag));
            int pduTag = data[(int) in.getPosition()] & 0xFF;
            PDU pdu;
            if (pduTag == 164) {
                PDUv1 trap = new PDUv1();
                trap.decodeBER(in);
                pdu = TrapPDU.fromSnmp4j(trap);
            } else {
                org.snmp4j.PDU other = new org.snmp4j.PDU();
                other.decodeBER(in);
                pdu = NonTrapPDU.fromSnmp4j(other);
            }
            return version == 0 ? new MessageV1(pdu, community) : new MessageV2c(pdu, community);
        } catch (IOException | RuntimeException ex) {
            throw new BERException("Malformed SNMP message: " + ex.getMessage());
        }
    }

    /**
     * @return 0 for v1, 1 for v2c, 3 for v3
     */
    public abstract int getVersion();

    public PDU getPDU() {
        return pdu;
    }

    /**
     * @return the PDU when it is not a v1 trap, otherwise null
     */
    public NonTrapPDU getNonTrapPDU() {
        return pdu instanceof NonTrapPDU ? (NonTrapPDU) pdu : null;
    }

    /**
     * @return the v1 trap PDU, or null when the PDU is another kind
     */
    public TrapPDU getTrapPDU() {
        return pdu instanceof TrapPDU ? (TrapPDU) pdu : null;
    }

    /**
     * @return the complete BER coding of this message
     */
    public abstract byte[] toCodedByteBuffer() throws SnmpException;

    /**
     * @return a message of the same class with its own copy of the PDU and its variable bindings
     */
    @Override
    public Object clone() {
        try {
            Message copy = (Message) super.clone();
            copy.pdu = pdu.copy();
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
