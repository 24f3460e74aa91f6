/*
 * Polls an SNMP agent with one SNMPv1 GetRequest per OID and prints each reply's PDU type and
 * variable bindings. run encodes a request for the current entry of oids and sends it over one UDP
 * socket to port 161 of serverAddr. It then blocks for the reply before moving to the next entry.
 * After 20 requests it either wraps back to the first OID or stops, depending on cicleFlag.
 * serverAddr and oids must be set before start, and stopClient, called from another thread, ends
 * the loop at its next check.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.common.utils.Oid;
import com.renvaza.network.snmp.Message;
import com.renvaza.network.snmp.MessageV1;
import com.renvaza.network.snmp.NonTrapPDU;
import com.renvaza.network.snmp.VarBind;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Vector;

public class TestsSnmpClient extends Thread {

    /**
     * Bound to a free local port by the constructor; the same socket sends every request and
     * receives every reply, so the agent's answer returns to the port the request left from.
     */
    private final DatagramSocket socket;
    private String serverAddr;
    /**
     * Read and written only through the synchronized accessors below, so a stopClient call from
     * another thread is seen by the polling loop.
     */
    private boolean flagRun;
    private String[] oids;
    /**
     * When true the client cycles through oids[0]..oids[19] until stopped; when false it stops
     * after one pass.
     */
    private boolean cicleFlag;

    /**
     * name becomes the thread name and is printed in every reply line; DatagramSocket throws
     * SocketException if no local UDP socket can be opened.
     */
    public TestsSnmpClient(String name) throws SocketException {
        super(name);
        socket = new DatagramSocket();
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public String[] getOids() {
        return oids;
    }

    public void setOids(String[] oids) {
        this.oids = oids;
    }

    /**
     * Each iteration is one blocking request and reply, preceded by a 10 ms pause, so requests go
     * out one at a time and never overlap. counter indexes oids from 0 to 19, so the array needs
     * at least 20 entries. A shorter array, an unknown host, an interrupt or a parse error is
     * caught below, printed, and ends the thread.
     */
    @Override
    public void run() {
        // Set at the start of run, so a stopClient call made before the thread starts is
        // overwritten and has no effect.
        setFlagRun(true);
        System.out.println("starting client");
        int counter = 0;
        try {
            while (isFlagRun()) {

                Thread.sleep(10);
                // 160 = SNMP GetRequest PDU tag
                NonTrapPDU pdu = new NonTrapPDU(160);
                // One binding per request, so each packet asks for exactly one OID.
                pdu.addVarBind(new Oid(oids[counter]));
                System.out.println("packet send : oid= " + oids[counter]);
                MessageV1 request = new MessageV1(pdu);
                byte[] b = request.toCodedByteBuffer();
                DatagramPacket packet = new DatagramPacket(b, b.length);

                packet.setAddress(InetAddress.getByName(serverAddr));
                // 161 is the standard SNMP agent port.
                packet.setPort(161);

                socket.send(packet);

                // DatagramSocket drops any bytes of a reply past 256, and getLength below then
                // reports only the bytes kept.
                byte[] buf = new byte[256];
                packet = new DatagramPacket(buf, buf.length);
                // No receive timeout is set on this socket, so the thread waits here until a
                // datagram arrives, and stopClient takes effect only after that.
                socket.receive(packet);
                Message message = Message.parseCodedData(packet.getData(), packet.getLength());
                StringBuilder sb = new StringBuilder();
                sb.append("package received by ");
                sb.append(this.getName()).append(": ");
                pdu = message.getNonTrapPDU();
                int typeRec = pdu.getType();
                // Tag 164 and any other value unlisted here add no label, but their bindings are
                // still printed.
                switch (typeRec) {
                    case 160:
                        sb.append("GET REQUEST; ");
                        break;
                    case 161:
                        sb.append("GET NEXTREQUEST; ");
                        break;
                    case 162:
                        sb.append("GET RESPONSE; ");
                        break;
                    case 163:
                        sb.append("SET REQUEST; ");
                        break;
                    case 165:
                        sb.append("GET BULK; ");
                        break;
                    default:
                        break;
                }
                Vector<VarBind> vars = pdu.getVarBindList();
                sb.append("(");
                for (VarBind var : vars) {
                    Oid oid = var.getOid();
                    sb.append("oid: ").append(oid.toString()).append(";");
                    sb.append("val: ").append(var.getValueAsString()).append(";");
                }
                sb.append(")");

                System.out.println(sb.toString());
                counter++;
                // Example: with cicleFlag false the loop exits after requests for oids[0] through
                // oids[19]; with it true the 21st request goes to oids[0] again.
                if (counter == 20) {
                    if (isCicleFlag()) {
                        counter = 0;
                    } else {
                        break;
                    }
                }
            }
            socket.close();
            System.out.println("exit from client");
        } catch (Exception ex) {
            System.out.println("exception");
            ex.printStackTrace();
        }
    }

    private synchronized boolean isFlagRun() {
        return flagRun;
    }

    private synchronized void setFlagRun(boolean flagRun) {
        this.flagRun = flagRun;
    }

    /**
     * Takes effect at the next loop check, after the current round trip ends.
     */
    public void stopClient() {
        setFlagRun(false);
    }

    public boolean isCicleFlag() {
        return cicleFlag;
    }

    public void setCicleFlag(boolean cicleFlag) {
        this.cicleFlag = cicleFlag;
    }
}
