package com.renvaza.apps.simulator;

import com.renvaza.apps.simulator.common.MibTree;
import com.renvaza.apps.simulator.common.SnmpDataType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;

/**
 * Shared test data: a small dump file and a UDP receiver that decodes traps with SNMP4J.
 */
public final class TestSupport {

    public static final String SYS_OBJECT_ID = "1.3.6.1.4.1.9999.1";

    private TestSupport() {
    }

    /**
     * Writes a dump of ten nodes, one of each type, with MibTree.
     */
    public static void writeDump(String path) throws IOException {
        MibTree tree = new MibTree("127.0.0.1");
        tree.addOrUpdateNode("1.3.6.1.2.1.1.1.0", "54:65:73:74:20:61:67:65:6e:74", SnmpDataType.OCTET_STRING, null, null);
        tree.addOrUpdateNode("1.3.6.1.2.1.1.2.0", SYS_OBJECT_ID, SnmpDataType.OBJECT_IDENTIFIER, null, null);
        tree.addOrUpdateNode("1.3.6.1.2.1.1.3.0", "12345", SnmpDataType.TIME_TICKS, null, null);
        tree.addOrUpdateNode("1.3.6.1.2.1.1.5.0", "plain name", SnmpDataType.OCTET_STRING, null, null);
        tree.addOrUpdateNode("1.3.6.1.2.1.2.1.0", "-2", SnmpDataType.INTEGER, null, null);
        tree.addOrUpdateNode("1.3.6.1.2.1.2.2.1.10.1", "1000", SnmpDataType.COUNTER, null, null);
        tree.addOrUpdateNode("1.3.6.1.2.1.2.2.1.10.2", "2000", SnmpDataType.COUNTER, null, null);
        tree.addOrUpdateNode("1.3.6.1.2.1.4.20.1.1.127.0.0.1", "127.0.0.1", SnmpDataType.IP_ADDRESS, null, null);
        tree.addOrUpdateNode("1.3.6.1.2.1.31.1.1.1.6.1", "123456789012", SnmpDataType.COUNTER64, null, null);
        tree.addOrUpdateNode("1.3.6.1.2.1.31.1.1.1.15.1", "100", SnmpDataType.GAUGE, null, null);
        tree.saveTree(path);
    }

    /**
     * @return a UDP port that was free a moment ago
     */
    public static int freePort() throws IOException {
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * A received trap: the message's version and community and its PDU (a PDUv1 for v1).
     */
    public static final class Trap {
        public final int version;
        public final String community;
        public final PDU pdu;

        Trap(int version, String community, PDU pdu) {
            this.version = version;
            this.community = community;
            this.pdu = pdu;
        }
    }

    /**
     * Receives traps on a loopback port on its own thread until closed.
     */
    public static final class TrapCollector implements AutoCloseable {
        public final BlockingQueue<Trap> traps = new LinkedBlockingQueue<>();
        public final DatagramSocket socket;

        public TrapCollector() throws IOException {
            socket = new DatagramSocket(0);
            socket.setSoTimeout(200);
            Thread t = new Thread(this::receive);
            t.setDaemon(true);
            t.start();
        }

        public int getPort() {
            return socket.getLocalPort();
        }

        private void receive() {
            byte[] buf = new byte[8192];
            while (!socket.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                    traps.add(decode(buf, p.getLength()));
                } catch (SocketTimeoutException ex) {
                    // poll again
                } catch (IOException ex) {
                    return;
                }
            }
        }

        @Override
        public void close() {
            socket.close();
        }
    }

    private static Trap decode(byte[] data, int len) throws IOException {
        BERInputStream in = new BERInputStream(ByteBuffer.wrap(data, 0, len));
        BER.MutableByte tag = new BER.MutableByte();
        BER.decodeHeader(in, tag);
        int version = BER.decodeInteger(in, tag);
        String community = new String(BER.decodeString(in, tag));
        PDU pdu = version == 0 ? new PDUv1() : new PDU();
        pdu.decodeBER(in);
        return new Trap(version, community, pdu);
    }
}
