/*
 * Walks an SNMP agent one OID at a time over a synchronous connection, sending one single-varbind
 * request per step and handing each response to the inherited processResponse, which records data
 * and advances nextOid. The loop in run continues until processResponse returns false or stopWalk
 * clears the running flag, and then always sends a final report to the dumper with the failed and
 * resumed OID lists. Version 1 and 2c messages go straight through the shared connection, while
 * version 3 messages go through an engine that is created lazily and used under a lock.
 */
package com.renvaza.apps.simulator.dumper;

import com.renvaza.common.utils.OctetString;
import com.renvaza.common.utils.Oid;
import com.renvaza.network.snmp.Message;
import com.renvaza.network.snmp.MessageV1;
import com.renvaza.network.snmp.MessageV2c;
import com.renvaza.network.snmp.MessageV3;
import com.renvaza.network.snmp.NetSyncConnection;
import com.renvaza.network.snmp.NonTrapPDU;
import com.renvaza.network.snmp.SNMPSyncConnection;
import com.renvaza.network.snmp.SnmpException;
import com.renvaza.network.snmp.TAddress;
import com.renvaza.network.snmp.V3Engine;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SyncConnectionBasedWalker extends Walker {
    /**
     * Built once from the host address and port in the settings; every request of this walker is
     * sent there.
     */
    private final TAddress agentAddr;
    private SNMPSyncConnection connection;
    private V3Engine engine;
    /**
     * Guards the creation and use of engine, so concurrent performRequest calls share one
     * instance.
     */
    private final Object engineLock = new Object();

    private static final Logger LOGGER = Logger.getLogger(SyncConnectionBasedWalker.class.getName());

    protected SyncConnectionBasedWalker(Dumper dumper, DumperSettings settings) throws Exception {
        super(dumper, settings);
        agentAddr = new TAddress(settings.getHostAddress(), settings.getPort());
    }

    @Override
    public void run() {
        LOGGER.info("SNMP walker started");

        setRunning(true);
        // Incremented before each request, so the first request carries id 1.
        int requestId = 0;
        int validResponses = 0;
        // Cleared so that a new run starts outside any error streak and records its first failed
        // OID.
        currentRetreiveErroneous = false;

        try {
            Message message, response;

            while (isRunning()) {
                requestId++;
                crtMsg = DumperEvent.PARTIAL_RESULTS_MSG;

                // nextOid is the value processResponse left from the previous step, or the start
                // OID on the first pass.
                message = buildRequest(nextOid, requestId);
                response = performRequest(message);
                boolean willContinue = processResponse(response);
                if (willContinue) {
                    // Only responses that processResponse accepted are counted; with the default
                    // interval of 500 the dumper gets partial results after responses 500, 1000
                    // and so on, and an interval of zero makes the modulo throw
                    // ArithmeticException, which ends the walk through the catch below.
                    validResponses++;

                    // inform dumper about current results
                    if (validResponses % settings.getOidsReceivedNotification() == 0) {
                        dumperRef.dumpResult(crtMsg, validResponses, null, null);
                    }
                } else {
                    setRunning(false);
                    LOGGER.info(LEAVING_WALK);
                }
            }
        } catch (Exception ex) {
            // The exception message becomes the final result text.
            crtMsg = ex.getMessage();
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            // crtMsg still holds the partial-results marker only when the loop ended because
            // stopWalk cleared the flag, since every false return of processResponse sets its own
            // message first.
            if (DumperEvent.PARTIAL_RESULTS_MSG.equals(crtMsg)) {
                crtMsg = WALK_CANCELED;
            }
            // Runs on every exit path, so the dumper always receives a final report.
            dumperRef.dumpResult(crtMsg, validResponses, failedOids, resumedOids);
        }
    }

    private Message buildRequest(Oid oid, int requestId) throws Exception {
        Message request = null;

        NonTrapPDU pdu = new NonTrapPDU(161);
        pdu.setRequestId(requestId);
        pdu.addVarBind(oid);

        // Version 0 builds a v1 message and 1 a v2c message, both carrying the read community; 3
        // builds a v3 message whose credentials are set later in performRequest; any other value
        // leaves request null, which performRequest passes on as a null response that
        // processResponse reports as a timeout.
        switch (settings.getVersion()) {
        case 0:
            request = new MessageV1(pdu);
            // get server's community
            ((MessageV1) request).setCommunity(settings.getSnmpCredentials().getReadCommunity());
            break;
        case 1:
            request = new MessageV2c(pdu);
            // get server's community
            ((MessageV2c) request).setCommunity(settings.getSnmpCredentials().getReadCommunity());
            break;
        case 3:
            request = new MessageV3(pdu);
            break;
        default:
            break;
        }

        return request;

    }

    /**
     * Execute the specified request on receiver.
     * 
     * @param msg
     *            SNMP request.
     * @return the SNMP response or <code>null</code> if timed out.
     */
    public Message performRequest(Message msg) throws SnmpException, InterruptedException {
        Message rcvMsg = null;
        if (msg instanceof MessageV1 || msg instanceof MessageV2c) {
            rcvMsg = getConnection().performRequest(msg, agentAddr, settings.getRetriesNo(), settings.getTimeout());
        } else if (msg instanceof MessageV3) {
            // send message by using v3Engine
            synchronized (engineLock) {
                // Created on the first v3 request from the connection, agent address, retries and
                // timeout, then reused.
                if (engine == null) {
                    engine = new V3Engine(getConnection(), agentAddr, settings.getRetriesNo(), settings.getTimeout());
                }

                // Retries and timeout are applied again on every call, so settings changed after
                // the engine was created still take effect.
                engine.setRetries(settings.getRetriesNo());
                engine.setTimeout(settings.getTimeout());
                // set authentication and privacy level
                ((MessageV3) msg).setAuthentication(settings.getSnmpCredentials().getAuthentication().toString());
                ((MessageV3) msg).setPrivacy(settings.getSnmpCredentials().getEncryption().toString());
                // set userName
                ((MessageV3) msg).getUSM()
                        .setMsgUserName(new OctetString(settings.getSnmpCredentials().getUsername()));
                // set authentication and privacy password
                ((MessageV3) msg).setAuthenticationPassword(settings.getSnmpCredentials().getPassword());
                ((MessageV3) msg).setPrivacyPassword(settings.getSnmpCredentials().getEncryptionPassword());

                // Holding the lock across the request means only one thread at a time configures
                // and uses the engine.
                rcvMsg = engine.request((MessageV3) msg);
            }
        }

        return rcvMsg;
    }

    public SNMPSyncConnection getConnection() {
        // Obtained lazily from NetSyncConnection on first use and reused for all later requests,
        // including those made by the v3 engine.
        if (connection == null) {
            connection = NetSyncConnection.getConnection();
        }
        return connection;
    }

}
