/*
 * Answers one received SNMP request on a pool thread. run logs the request, builds a reply from a
 * clone of the request message, may sleep for a simulated delay, and then sends the encoded reply
 * to the client over the agent's shared datagram channel. For v1 and v2c the community decides
 * access. Get, GetNext and GetBulk each walk the request's var binds and look values up in the
 * agent data, by exact OID or by the next OID. The request version is stored in a field before any
 * builder runs, because the per-OID loops read it to choose between v1 errors and v2c exception
 * values.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.apps.simulator.common.CustomLevel;
import com.renvaza.apps.simulator.common.MibNode;
import com.renvaza.apps.simulator.common.SnmpAccessConstants;
import com.renvaza.common.utils.OctetString;
import com.renvaza.network.snmp.BERException;
import com.renvaza.network.snmp.Message;
import com.renvaza.network.snmp.MessageV1;
import com.renvaza.network.snmp.MessageV3;
import com.renvaza.network.snmp.NonTrapPDU;
import com.renvaza.network.snmp.SnmpException;
import com.renvaza.network.snmp.VarBind;
import com.renvaza.network.snmp.table.AttributeNotDefinedException;
import com.renvaza.network.snmp.table.WrongCommunityException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One instance serves one request; it reaches the channel, settings and data through the agent
 * that created it.
 */
public class Resolver implements Runnable {
    // default sender buffer length (10 kb); a longer response gets a buffer of its own length
    private static final int MAX_SENDER_BUFFER_LEN = 10240;
    private final DatagramChannel udpChannel;
    private final RequestInfo info;
    private final SnmpAgent agentReference;
    private static final Logger LOGGER = Logger.getLogger(Resolver.class.getName());
    /**
     * Set at the start of run and read later by the var bind loops, so the builders must only run
     * after it is set; it is never reset because a Resolver handles a single request.
     */
    private int currentRequestSnmpVersion;

    public Resolver(SnmpAgent agent, RequestInfo info) {
        this.agentReference = agent;
        this.udpChannel = agentReference.getChannel();
        this.info = info;
    }

    @Override
    public void run() {
        try {
            // In quiet mode the request line is written only at DEBUG level; otherwise it is
            // always written at INFO.
            if (!agentReference.getAgentSettings().isQuiet()) {
                LOGGER.info(info.toLogString());
            } else {
                if (LOGGER.isLoggable(CustomLevel.DEBUG)) {
                    LOGGER.log(CustomLevel.DEBUG, info.toLogString());
                }
            }
            Message response = null;
            currentRequestSnmpVersion = info.getMessageVersion();
            // 0 = SNMPv1, 1 = SNMPv2c, 3 = SNMPv3
            switch (currentRequestSnmpVersion) {
                case 0:
                    // v1 and v2c share one message class and one builder; only the version field
                    // tells them apart later.
                    response = buildResponse((MessageV1) info.getMessage());
                    break;
                case 1:
                    response = buildResponse((MessageV1) info.getMessage());
                    break;
                case 3:
                    response = buildResponse((MessageV3) info.getMessage());
                    break;
                default:
                    break;
            }
            // The delay falls after the reply is built and before it is sent, so it keeps a pool
            // thread busy. If the agent's shutdownNow interrupts the sleep, the exception is
            // logged and no reply goes out.
            if (agentReference.getAgentSettings().isDelayEnabled()) {
                int delay = DelayProvider.getInstance().getDelay(
                        agentReference.getAgentSettings().getMaxDelayMs(),
                        agentReference.getAgentSettings().isRandomDelay());
                Thread.sleep(delay);
            }
            sendResponse(response);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }

    }

    /**
     * Works on a clone, so the request message itself is not changed. vars is captured before the
     * PDU list is cleared, and the perform methods read the requested OIDs from it while adding
     * results to the PDU. In the forbidden cases the var binds stay as in the request, and only
     * the error fields and the reply type are set.
     */
    private Message buildResponse(MessageV1 message) throws WrongCommunityException, BERException,
            SnmpException, AttributeNotDefinedException {
        MessageV1 responseMsg = (MessageV1) message.clone();
        NonTrapPDU pdu = (NonTrapPDU) responseMsg.getPDU();
        Vector<VarBind> vars = pdu.getVarBindList();
        switch (getAccessRights(responseMsg)) {
            case SnmpAccessConstants.ACCESS_ALLOWED: // READ ACCESS
                pdu.clearVarBindList();
                switch (pdu.getType()) {
                    case 160: // GetRequest
                        performExactRequest(vars, pdu, false);
                        break;
                    case 161: // GetNextRequest
                        performGetNextRequest(vars, pdu);
                        break;
                    case 165: // GetBulkRequest
                        performBulkRequest(vars, pdu);
                        break;
                    // Any other PDU type still has its list cleared and is answered as a
                    // GetResponse with no var binds.
                    default:;
                }
                // answer with a GetResponse
                pdu.setType(162);
                break;
            // A SetRequest lands here whatever its community. The reply carries error status 6 at
            // index 1, and no trap is sent.
            case SnmpAccessConstants.ACCESS_FORBIDDEN_COMMUNITY_KNOWN: // NO WRITE ACCESS
                pdu.setErrorStatus(6);
                pdu.setErrorIndex(1);
                pdu.setType(162);
                break;
            case SnmpAccessConstants.ACCESS_FORBIDDEN_COMMUNITY_UNKNOWN: // NO ACCESS
                // If it is a bad communityFlag, then we also
                // send an SNMP Authentication Failure Trap.
                pdu.setErrorStatus(6);
                pdu.setErrorIndex(1);
                pdu.setType(162);
                // Passing false means the listeners are not told about this trap.
                agentReference.sendAuthenticationFailureTrap(false);
                break;
            default:;
        }
        return responseMsg;
    }

    private Message buildResponse(MessageV3 message) throws WrongCommunityException, BERException,
            SnmpException, AttributeNotDefinedException {
        MessageV3 responseMsg = (MessageV3) message.clone();
        NonTrapPDU pdu = (NonTrapPDU) responseMsg.getPDU();
        Vector<VarBind> vars = pdu.getVarBindList();
        for (int i = 0; i < vars.size(); i++) {
            VarBind bind = vars.elementAt(i);
        }
        return responseMsg;
    }

    /**
     * Encodes the reply and sends it as one datagram to the address the request came from. The
     * buffer is at least 10240 bytes and grows to the encoded length; for example, a 12000-byte
     * encoding gets a 12000-byte buffer. After put, flip sets the limit to the bytes written, so
     * only those bytes are sent. Encoding or I/O errors are logged, and no reply is sent.
     */
    private void sendResponse(Message response) {
        if (LOGGER.isLoggable(CustomLevel.DEBUG)) {
            LOGGER.log(CustomLevel.DEBUG, "sending response to {0}",
                    info.getClient().toString());
        }
        try {
            byte[] b = response.toCodedByteBuffer();
            ByteBuffer out = ByteBuffer.allocate(Math.max(MAX_SENDER_BUFFER_LEN, b.length));
            out.clear();
            out.put(b);
            out.flip();
            udpChannel.send(out, info.getClient());
        } catch (SnmpException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * get Community and convert to int accessRight
     */
    protected int getAccessRights(MessageV1 message) {
        // SetRequest
        if (message.getPDU().getType() == 163) {
            // SetRequests are refused before the community is checked, so even the correct read
            // community cannot write.
            return SnmpAccessConstants.ACCESS_FORBIDDEN_COMMUNITY_KNOWN;
        }

        // Only an exact string match with the configured read community grants access. Any other
        // value counts as unknown, and buildResponse then also sends an authentication-failure
        // trap.
        OctetString community = message.getCommunity();
        if (community.toString().equals(agentReference.getAgentSettings().getSnmpCredentials().
                                                       getReadCommunity())) {
            return SnmpAccessConstants.ACCESS_ALLOWED;
        }

        return SnmpAccessConstants.ACCESS_FORBIDDEN_COMMUNITY_UNKNOWN;
    }

    /**
     * SNMPv3 requests are always granted read access
     */
    protected int getAccessRights(MessageV3 message) {
        return SnmpAccessConstants.ACCESS_ALLOWED;
    }

    /**
     * Replaces each requested OID with its successor. In v1, the first OID with no successor stops
     * the loop, and the whole reply becomes a noSuchName error whose 1-based index points at that
     * OID. In v2c the var bind carries endOfMibView and the loop goes on. For other versions a
     * missing successor is simply left out.
     */
    private void performGetNextRequest(Vector<VarBind> vars, NonTrapPDU pdu) throws SnmpException,
            WrongCommunityException {
        for (int i = 0; i < vars.size(); i++) {
            // a copy, so that a v1 error answers with the request's var binds unchanged
            VarBind val = (VarBind) vars.elementAt(i).clone();
            if (matchVarBind(val)) {
                pdu.addVarBind((VarBind) val.clone());
            } else {
                if (currentRequestSnmpVersion == 0) {
                    fillNoSuchNameOnPDU(pdu, i + 1, vars);
                    break;
                } else if (currentRequestSnmpVersion == 1) {
                    pdu.addVarBind((VarBind) val.clone());
                }
            }
        }
    }

    /**
     * Looks up the exact OID in the agent data and writes its value into the given var bind, or
     * NO_SUCH_INSTANCE when the OID is absent; the same object is returned. A write request throws
     * IllegalArgumentException, which passes through the callers in this class up to run and ends
     * the request without a reply.
     */
    protected VarBind performExactRequest(VarBind varBind, boolean write) {
        if (LOGGER.isLoggable(CustomLevel.DEBUG)) {
            LOGGER.log(CustomLevel.DEBUG, "requested {0}", varBind.getOid());
        }
        if (write) {
            throw new IllegalArgumentException("Write not supported yet.");
        } else { // read (get)
            MibNode node = agentReference.getData().get(varBind.getOid());
            if (LOGGER.isLoggable(CustomLevel.DEBUG)) {
                LOGGER.log(CustomLevel.DEBUG, "database reports: {0}", node);
            }
            if (node == null) {
                varBind.setValue(VarBind.NO_SUCH_INSTANCE);
            } else {
                varBind.setValue(node.getValue());
            }

        }
        return varBind;
    }

    /**
     * Get handling follows the same version rules as GetNext, but a result counts as missing when
     * its value equals NO_SUCH_INSTANCE. Example: a v1 Get of three OIDs where the second is
     * absent first adds result one. fillNoSuchNameOnPDU then sets index 2 and puts back all three
     * request var binds.
     */
    protected void performExactRequest(Vector<VarBind> vars, NonTrapPDU pdu, boolean write)
            throws SnmpException, WrongCommunityException {
        for (int i = 0; i < vars.size(); i++) {
            // a copy, so that a v1 error answers with the request's var binds unchanged
            VarBind val = (VarBind) vars.elementAt(i).clone();
            VarBind v = performExactRequest(val, write);
            if (!v.getValue().equals(VarBind.NO_SUCH_INSTANCE)) {
                pdu.addVarBind(v);
            } else {
                if (currentRequestSnmpVersion == 0) {
                    fillNoSuchNameOnPDU(pdu, i + 1, vars);
                    break;
                } else if (currentRequestSnmpVersion == 1) {
                    pdu.addVarBind((VarBind) v.clone());
                }
            }
        }
    }

    /**
     * Moves the var bind in place to the OID that follows its own, sets that node's value and
     * returns true. Past the last node it keeps the OID, sets END_OF_MIB_VIEW and returns false.
     * Because the change is in place, callers that must keep the request intact pass a clone.
     */
    protected boolean matchVarBind(VarBind val) throws SnmpException, WrongCommunityException {
        if (LOGGER.isLoggable(CustomLevel.DEBUG)) {
            LOGGER.log(CustomLevel.DEBUG, "attempting to match: {0}", val.getOid());
        }
        MibNode node = agentReference.getData().getNext(val.getOid());
        if (node == null) {
            val.setValue(VarBind.END_OF_MIB_VIEW);
            return false;
        } else {
            val.setValue(node.getValue());
            val.setOid(node.getOid());
            return true;
        }

    }

    /**
     * This performs a GetBulkRequest
     *
     * @param vars - a vector of VarBinds given in the request
     * @param pdu  - the GetBulkRequestPDU of the request
     */
    private void performBulkRequest(Vector<VarBind> vars, NonTrapPDU pdu) throws 
        WrongCommunityException, BERException, SnmpException,
            AttributeNotDefinedException {
        // Non-repeaters are capped at the number of var binds. The first n var binds get one
        // successor each, and the rest are walked m times. Each round starts from the OID reached
        // in the round before, because matchVarBind changes the var bind in place. Example: 3 var
        // binds, nonRepeaters 1 and maxRepetitions 2 give 1 + 2×2 = 5 results. No error is ever
        // set here; exhausted OIDs keep yielding endOfMibView.
        int varsNo = vars.size();
        int nonRepeatersNo = pdu.getNonRepeaters();
        int n = Math.min(nonRepeatersNo, varsNo);
        int m = pdu.getMaxRepetitions();
        int i;
        for (i = 0; i < n; i++) {
            VarBind val = vars.elementAt(i);
            // each non-repeater gets its next value or endOfMibView
            matchVarBind(val);
            pdu.addVarBind((VarBind) val.clone());
        }
        // remain is a live view of vars after the non-repeaters; when n reaches the list size it
        // is empty, and the repetition loop adds nothing.
        List<VarBind> remain = vars.subList(i, vars.size());
        for (int j = 0; j < m; j++) {
            for (int k = 0; k < remain.size(); k++) {
                VarBind val = remain.get(k);
                matchVarBind(val);
                pdu.addVarBind((VarBind) val.clone());
                remain.set(k, val);
            }
        }

        pdu.setErrorStatus(0);
        pdu.setErrorIndex(0);
        pdu.setType(162);
    }

    /**
     * Turns the reply into a v1 noSuchName error. Results already added are dropped and the
     * request's own var bind list is put back; errorIndex is the 1-based position passed by the
     * callers.
     */
    protected void fillNoSuchNameOnPDU(NonTrapPDU pdu, int errorIndex, Vector<VarBind> varBindList) {
        // noSuchName
        pdu.setErrorStatus(2);
        pdu.setErrorIndex(errorIndex);
        pdu.clearVarBindList();
        pdu.setVarBindList(varBindList);
    }
}
