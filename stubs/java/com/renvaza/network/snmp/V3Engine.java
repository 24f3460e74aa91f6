/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.V3Engine), which is not
 * available. It holds only the members the project calls and hands the USM work (engine
 * discovery, authentication, privacy) to SNMP4J.
 */
package com.renvaza.network.snmp;

import java.io.IOException;

import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Sends SNMPv3 requests with the user based security model, one at a time.
 */
public class V3Engine {

    private final TAddress agent;
    private int retries;
    private int timeout;
    private Snmp snmp;
    private USM usm;

    /**
     * @param conn the connection of the caller; SNMPv3 requests use a UDP session of their own
     * @param agent the agent
     * @param retries how many times a request is sent again when no response comes
     * @param timeout how long to wait for each response, in seconds
     */
    public V3Engine(SNMPSyncConnection conn, TAddress agent, int retries, int timeout) {
        this.agent = agent;
        this.retries = retries;
        this.timeout = timeout;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Sends the message's PDU as msg's user, after engine discovery.
     *
     * @return the response, a MessageV3, or null when none came
     */
    public synchronized Message request(MessageV3 msg) throws SnmpException, InterruptedException {
        try {
            if (snmp == null) {
                SecurityProtocols protocols = SecurityProtocols.getInstance();
                protocols.addAuthenticationProtocol(new AuthMD5());
                protocols.addAuthenticationProtocol(new AuthSHA());
                protocols.addPrivacyProtocol(new PrivDES());
                protocols.addPrivacyProtocol(new PrivAES128());
                usm = new USM(protocols, new OctetString(MPv3.createLocalEngineID()), 0);
                MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
                dispatcher.addMessageProcessingModel(new MPv3(usm));
                snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping());
                snmp.listen();
            }
            OctetString user = new OctetString(msg.getUSM().getMsgUserName().getValue());
            OID auth = protocolId(msg.getAuthentication());
            OID priv = auth == null ? null : protocolId(msg.getPrivacy());
            usm.addUser(user, new UsmUser(user, auth, password(auth, msg.getAuthenticationPassword()),
                    priv, password(priv, msg.getPrivacyPassword())));

            UserTarget<UdpAddress> target = new UserTarget<>();
            target.setAddress(new UdpAddress(agent.getAddress(), agent.getPort()));
            target.setSecurityName(user);
            target.setSecurityLevel(auth == null ? SecurityLevel.NOAUTH_NOPRIV
                    : priv == null ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.AUTH_PRIV);
            target.setRetries(retries);
            target.setTimeout(timeout * 1000L);

            ScopedPDU scoped = new ScopedPDU();
            ((NonTrapPDU) msg.getPDU()).fill(scoped);
            ResponseEvent<UdpAddress> event = snmp.send(scoped, target);
            if (event.getResponse() == null) {
                return null;
            }
            return new MessageV3(NonTrapPDU.fromSnmp4j(event.getResponse()));
        } catch (IOException ex) {
            throw new SnmpException(ex.getMessage());
        }
    }

    private static OID protocolId(String name) {
        switch (name) {
            case "MD5":
                return AuthMD5.ID;
            case "SHA":
                return AuthSHA.ID;
            case "DES":
                return PrivDES.ID;
            case "AES128":
                return PrivAES128.ID;
            default:
                return null;
        }
    }

    private static OctetString password(OID protocol, String password) {
        return protocol == null ? null : new OctetString(password);
    }
}
