package com.renvaza.apps.simulator;

import com.renvaza.apps.simulator.common.MibTree;
import com.renvaza.apps.simulator.common.SnmpDataType;
import com.renvaza.apps.simulator.mibsim.agent.AgentState;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgent;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapDestination;
import com.renvaza.apps.simulator.mibsim.agent.configuration.AgentConfiguration;
import com.renvaza.apps.simulator.mibsim.agent.configuration.PropsBasedAgentConfigurationManager;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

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
     * Adds the configuration conf_name.properties to dir: an agent on agentPort serving dump,
     * sending v1 traps with community "public" to 127.0.0.1:trapPort.
     */
    public static void addConfiguration(Path dir, String name, String dump, int agentPort, int trapPort)
            throws Exception {
        SnmpAgentSettings s = new SnmpAgentSettings();
        s.setPort(agentPort);
        s.setDumpFilepath(dump);
        s.getTrapSenderSettings().setPort(freePort());
        s.getTrapSenderSettings().addTrapDestination(
                new TrapDestination(InetAddress.getByName("127.0.0.1"), trapPort, "public", true));
        AgentConfiguration c = new AgentConfiguration();
        c.setName(name);
        c.setConfig(s);
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.toString());
        try {
            new PropsBasedAgentConfigurationManager().addConfiguration(c);
        } finally {
            System.setProperty("user.dir", userDir);
        }
    }

    /**
     * @return a community target of the agent on a loopback port
     */
    public static CommunityTarget<UdpAddress> target(int port, int version, String community, long timeout) {
        CommunityTarget<UdpAddress> target = new CommunityTarget<>(
                new UdpAddress("127.0.0.1/" + port), new OctetString(community));
        target.setVersion(version);
        target.setTimeout(timeout);
        return target;
    }

    /**
     * GETs one OID with community "public", trying for up to 15 seconds.
     *
     * @return the value as text, or null when no answer came
     */
    public static String snmpGet(int port, int version, String oid) throws IOException {
        PDU response = snmpGetPdu(port, version, oid);
        return response == null ? null : response.get(0).getVariable().toString();
    }

    /**
     * @return the response to a GET of one OID with community "public", or null when no answer
     * came in 15 seconds
     */
    public static PDU snmpGetPdu(int port, int version, String oid) throws IOException {
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
            snmp.listen();
            CommunityTarget<UdpAddress> target = target(port, version, "public", 500);
            PDU pdu = new PDU();
            pdu.add(new VariableBinding(new OID(oid)));
            for (int i = 0; i < 30; i++) {
                PDU r = snmp.send(pdu, target).getResponse();
                if (r != null) {
                    return r;
                }
            }
            return null;
        }
    }

    /**
     * Walks an agent with SNMP4J GETNEXT requests, community "public".
     *
     * @return "oid = value" for each variable, in walk order
     */
    public static List<String> snmpWalk(int port, int version) throws IOException {
        List<String> result = new ArrayList<>();
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
            snmp.listen();
            CommunityTarget<UdpAddress> target = target(port, version, "public", 2000);
            OID next = new OID("0.0");
            while (true) {
                PDU pdu = new PDU();
                pdu.setType(PDU.GETNEXT);
                pdu.add(new VariableBinding(next));
                PDU r = snmp.send(pdu, target).getResponse();
                if (r == null || r.getErrorStatus() != 0 || r.get(0).isException()) {
                    return result;
                }
                next = r.get(0).getOid();
                result.add(r.get(0).toString());
            }
        }
    }

    /**
     * Initialises and starts an agent and waits until it runs.
     */
    public static SnmpAgent startAgent(SnmpAgentSettings settings) throws InterruptedException {
        SnmpAgent agent = new SnmpAgent();
        agent.initAgent(settings);
        agent.startAgent();
        for (int i = 0; i < 100 && agent.getCurrentState() != AgentState.Running; i++) {
            Thread.sleep(20);
        }
        if (agent.getCurrentState() != AgentState.Running) {
            throw new IllegalStateException("agent not running: " + agent.getCurrentState());
        }
        return agent;
    }

    /**
     * Starts java with the program's class path, as a user starts it, in dir.
     *
     * @param out the file that gets the program's output
     * @param args JVM options, the main class and its arguments
     */
    public static Process startJava(Path dir, Path out, String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-cp");
        command.add(new File("target/classes").getAbsolutePath() + File.pathSeparator
                + new File("target/lib").getAbsolutePath() + File.separator + "*");
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(out.toFile()).start();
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
