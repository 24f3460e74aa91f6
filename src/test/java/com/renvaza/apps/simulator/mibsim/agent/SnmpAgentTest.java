/*
 * Runs one SnmpAgent for the whole class, serving a dump written by TestSupport, and sends it
 * requests through one shared SNMP4J Snmp session; its traps go to one shared TrapCollector.
 * settings builds agent settings with two destinations on the collector's port: one enabled with
 * community "trapcomm" and one disabled. This lets the trap tests show that the disabled
 * destination receives nothing. Tests that need v2 traps or an unreachable agent start a second
 * agent on another free port and stop it in a finally block. Because the collector is shared, trap
 * tests pause and clear its queue first, so traps from startup or other tests are not counted.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renvaza.apps.simulator.TestSupport;
import com.renvaza.apps.simulator.TestSupport.Trap;
import com.renvaza.apps.simulator.TestSupport.TrapCollector;
import com.renvaza.common.utils.Oid;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The agent answering SNMP4J requests from a dump, and the traps it sends.
 */
class SnmpAgentTest {

    @TempDir
    static Path dir;
    static String dump;
    static Snmp snmp;
    static TrapCollector receiver;
    static SnmpAgent agent;
    static int port;

    @BeforeAll
    static void startAgent() throws Exception {
        // settings reads this path, so the dump has to be written before any agent is started.
        dump = new File(dir.toFile(), "dump.xml").getPath();
        TestSupport.writeDump(dump);
        snmp = new Snmp(new DefaultUdpTransportMapping());
        // listen() is what lets the synchronous send calls below receive their responses.
        snmp.listen();
        // The collector must exist before settings runs, since settings reads its port.
        receiver = new TrapCollector();
        port = TestSupport.freePort();
        // The shared agent sends v1 traps and answers requests.
        agent = startAgent(settings(port, false, true));
    }

    @AfterAll
    static void stopAgent() throws Exception {
        agent.stopAgent();
        receiver.close();
        snmp.close();
    }

    /**
     * Builds settings for an agent on agentPort, with v2Traps choosing the trap format and
     * reachable deciding whether requests are answered. The trap sender gets its own free port.
     * Both destinations use the same loopback address and collector port, and differ only in
     * community and enabled flag.
     */
    static SnmpAgentSettings settings(int agentPort, boolean v2Traps, boolean reachable) throws Exception {
        SnmpAgentSettings s = new SnmpAgentSettings();
        s.setPort(agentPort);
        s.setDumpFilepath(dump);
        s.setReachable(reachable);
        s.getTrapSenderSettings().setPort(TestSupport.freePort());
        s.getTrapSenderSettings().setTrapV2Format(v2Traps);
        s.getTrapSenderSettings().addTrapDestination(
                new TrapDestination(InetAddress.getByName("127.0.0.1"), receiver.getPort(), "trapcomm", true));
        s.getTrapSenderSettings().addTrapDestination(
                new TrapDestination(InetAddress.getByName("127.0.0.1"), receiver.getPort(), "disabled", false));
        return s;
    }

    static SnmpAgent startAgent(SnmpAgentSettings s) throws Exception {
        return TestSupport.startAgent(s);
    }

    /**
     * Builds a request with one value-less var bind per OID and sends it with a 1500 ms timeout
     * and no retries. An unanswered request therefore returns a null response after about 1.5
     * seconds. For GETBULK, one non-repeater and two repetitions mean the first OID is answered
     * once and each further OID twice. With two OIDs that gives 1 + 1×2 = 3 bindings, as the v2c
     * test expects.
     */
    static PDU request(int version, String community, int type, int agentPort, String... oids) throws Exception {
        CommunityTarget<UdpAddress> target = TestSupport.target(agentPort, version, community, 1500);
        target.setRetries(0);
        PDU pdu = new PDU();
        pdu.setType(type);
        for (String oid : oids) {
            pdu.add(new VariableBinding(new OID(oid)));
        }
        if (type == PDU.GETBULK) {
            pdu.setNonRepeaters(1);
            pdu.setMaxRepetitions(2);
        }
        return snmp.send(pdu, target).getResponse();
    }

    /**
     * Waits up to 3 seconds for the next trap and fails the test if none arrives.
     */
    static Trap nextTrap() throws InterruptedException {
        Trap t = receiver.traps.poll(3, TimeUnit.SECONDS);
        assertNotNull(t, "no trap received");
        return t;
    }

    @Test
    void v1AnswersGetAndGetNextAndNoSuchName() throws Exception {
        // One request carries two OIDs, and both values come back in order; the second one is -2
        // in the dump.
        PDU r = request(SnmpConstants.version1, "public", PDU.GET, port, "1.3.6.1.2.1.1.5.0", "1.3.6.1.2.1.2.1.0");
        assertEquals(0, r.getErrorStatus());
        assertEquals("plain name", r.get(0).getVariable().toString());
        assertEquals(-2, r.get(1).getVariable().toInt());

        // GETNEXT on a table prefix returns the first dump instance after it, together with its
        // value.
        r = request(SnmpConstants.version1, "public", PDU.GETNEXT, port, "1.3.6.1.2.1.2.2");
        assertEquals("1.3.6.1.2.1.2.2.1.10.1", r.get(0).getOid().toDottedString());
        assertEquals("1000", r.get(0).getVariable().toString());

        // In v1 one missing instance fails the whole request, and the error index is 2, the
        // 1-based position of the missing OID.
        r = request(SnmpConstants.version1, "public", PDU.GET, port, "1.3.6.1.2.1.1.5.0", "1.3.6.1.2.1.1.9.0");
        assertEquals(PDU.noSuchName, r.getErrorStatus());
        assertEquals(2, r.getErrorIndex());

        // Nothing follows this OID in the dump (the v2c test gets endOfMibView for it), so v1
        // reports noSuchName.
        r = request(SnmpConstants.version1, "public", PDU.GETNEXT, port, "1.3.6.1.2.1.31.1.1.1.15.1");
        assertEquals(PDU.noSuchName, r.getErrorStatus());
    }

    @Test
    void v2cAnswersGetGetNextAndGetBulkWithExceptions() throws Exception {
        // v2c reports a missing instance as a noSuchInstance value inside a response whose error
        // status is 0.
        PDU r = request(SnmpConstants.version2c, "public", PDU.GET, port, "1.3.6.1.2.1.1.9.0");
        assertEquals(0, r.getErrorStatus());
        assertEquals(Null.noSuchInstance, r.get(0).getVariable());

        r = request(SnmpConstants.version2c, "public", PDU.GETNEXT, port, "1.3.6.1.2.1.31.1.1.1.15.1");
        assertEquals(Null.endOfMibView, r.get(0).getVariable());

        // an exception value does not cut off the var binds after it
        r = request(SnmpConstants.version2c, "public", PDU.GET, port, "1.3.6.1.2.1.1.9.0", "1.3.6.1.2.1.1.5.0");
        assertEquals(2, r.size());
        assertEquals("plain name", r.get(1).getVariable().toString());
        r = request(SnmpConstants.version2c, "public", PDU.GETNEXT, port, "1.3.6.1.2.1.31.1.1.1.15.1", "1.3.6.1.2.1.2.2");
        assertEquals(2, r.size());
        assertEquals(Null.endOfMibView, r.get(0).getVariable());
        assertEquals("1.3.6.1.2.1.2.2.1.10.1", r.get(1).getOid().toDottedString());

        // The first OID is a non-repeater and gets its single successor. The second is repeated
        // twice, giving the first two instances of the table column.
        r = request(SnmpConstants.version2c, "public", PDU.GETBULK, port, "1.3.6.1.2.1.1.1.0", "1.3.6.1.2.1.2.2");
        assertEquals(3, r.size());
        assertEquals("1.3.6.1.2.1.1.2.0", r.get(0).getOid().toDottedString());
        assertEquals(TestSupport.SYS_OBJECT_ID, r.get(0).getVariable().toString());
        assertEquals("1.3.6.1.2.1.2.2.1.10.1", r.get(1).getOid().toDottedString());
        assertEquals("1.3.6.1.2.1.2.2.1.10.2", r.get(2).getOid().toDottedString());

        // a response of more than 10 KB is sent whole
        PDU bulk = new PDU();
        bulk.setType(PDU.GETBULK);
        // Five repeaters with maxRepetitions 200 and the default of 0 non-repeaters ask for 5×200
        // = 1000 bindings, which is exactly the size asserted. The timeout is 3000 ms here.
        for (int i = 0; i < 5; i++) {
            bulk.add(new VariableBinding(new OID("1.3.6.1.2.1.1.1.0")));
        }
        bulk.setMaxRepetitions(200);
        r = snmp.send(bulk, TestSupport.target(port, SnmpConstants.version2c, "public", 3000)).getResponse();
        assertNotNull(r, "no answer to a large GETBULK");
        assertEquals(1000, r.size());
    }

    @Test
    void setGetsNoAccess() throws Exception {
        CommunityTarget<UdpAddress> target = TestSupport.target(port, SnmpConstants.version2c, "public", 1500);
        PDU pdu = new PDU();
        pdu.setType(PDU.SET);
        pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.1.5.0"), new OctetString("x")));
        // A SET is refused as a whole with noAccess.
        PDU r = snmp.send(pdu, target).getResponse();
        assertEquals(PDU.noAccess, r.getErrorStatus());
    }

    @Test
    void wrongCommunityGetsNoAccessAndOneAuthenticationFailureTrap() throws Exception {
        // The pause and clear drop traps left from earlier activity. The 1-second poll afterwards
        // then proves that exactly one authentication failure trap was sent.
        Thread.sleep(300);
        receiver.traps.clear();
        PDU r = request(SnmpConstants.version1, "wrong", PDU.GET, port, "1.3.6.1.2.1.1.5.0");
        assertEquals(PDU.noAccess, r.getErrorStatus());
        Trap t = nextTrap();
        assertEquals(PDUv1.AUTHENTICATIONFAILURE, ((PDUv1) t.pdu).getGenericTrap());
        assertNull(receiver.traps.poll(1, TimeUnit.SECONDS), "a second trap was sent");
    }

    @Test
    void v1TrapsCarryTheSysObjectIdValueAndTheDestinationCommunity() throws Exception {
        Thread.sleep(300);
        receiver.traps.clear();
        // Generic trap 3 with specific 0 and no enterprise OID. The trap's enterprise then comes
        // from the dump's sysObjectID value. Version 0 is the SNMPv1 message version, and the
        // community is taken from the enabled destination.
        agent.sendTrap(new TrapInfo(3, 0, null));
        Trap t = nextTrap();
        assertEquals(0, t.version);
        assertEquals("trapcomm", t.community);
        PDUv1 pdu = (PDUv1) t.pdu;
        assertEquals(3, pdu.getGenericTrap());
        assertEquals(TestSupport.SYS_OBJECT_ID, pdu.getEnterprise().toDottedString());

        // Generic 6 is the SNMPv1 enterprise-specific trap type. When an enterprise OID is given,
        // it is used instead of sysObjectID, and the added var bind is carried as the first
        // binding.
        TrapInfo specific = new TrapInfo(6, 17, new Oid("1.3.6.1.4.1.9999.0"));
        specific.addVar(new com.renvaza.network.snmp.VarBind(new Oid("1.3.6.1.2.1.1.5.0"),
                new com.renvaza.common.utils.OctetString("link down")));
        agent.sendTrap(specific);
        pdu = (PDUv1) nextTrap().pdu;
        assertEquals(17, pdu.getSpecificTrap());
        assertEquals("1.3.6.1.4.1.9999.0", pdu.getEnterprise().toDottedString());
        assertEquals("link down", pdu.get(0).getVariable().toString());
        // The disabled destination shares the collector's port, so any extra trap here would mean
        // it was used.
        assertNull(receiver.traps.poll(500, TimeUnit.MILLISECONDS), "a disabled destination got a trap");
    }

    @Test
    void v2cAgentSendsColdStartAndEnterpriseTrapsAsSnmpV2Traps() throws Exception {
        receiver.traps.clear();
        // Starting this second agent with v2 traps itself sends a cold start trap, which arrives
        // as a v2c (version 1) trap PDU. Its first binding is sysUpTime and its second binding
        // holds the trap OID value the test expects.
        SnmpAgent v2 = startAgent(settings(TestSupport.freePort(), true, true));
        try {
            Trap cold = nextTrap();
            assertEquals(1, cold.version);
            assertEquals(PDU.TRAP, cold.pdu.getType());
            assertEquals(SnmpConstants.sysUpTime, cold.pdu.get(0).getOid());
            assertEquals(new OID("1.3.6.1.6.3.1.1.5.1"), cold.pdu.get(1).getVariable());

            // For an enterprise-specific trap in v2 format, the given enterprise OID becomes the
            // snmpTrapOID value.
            v2.sendTrap(new TrapInfo(6, 1, new Oid("1.3.6.1.4.1.9999.0.1")));
            Trap t = nextTrap();
            assertEquals(new OID("1.3.6.1.4.1.9999.0.1"), t.pdu.getVariable(SnmpConstants.snmpTrapOID));
        } finally {
            v2.stopAgent();
        }
    }

    @Test
    void unreachableAgentAnswersNothing() throws Exception {
        int quietPort = TestSupport.freePort();
        SnmpAgent quiet = startAgent(settings(quietPort, false, false));
        try {
            // The agent does not answer, so with no retries the request times out and the response
            // is null.
            assertNull(request(SnmpConstants.version2c, "public", PDU.GET, quietPort, "1.3.6.1.2.1.1.5.0"));
        } finally {
            quiet.stopAgent();
        }
    }
}
