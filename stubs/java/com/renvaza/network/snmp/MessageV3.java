/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.MessageV3), which is not
 * available. It holds only the members the project calls; V3Engine sends it through SNMP4J.
 */
package com.renvaza.network.snmp;

import com.renvaza.common.utils.OctetString;

/**
 * An SNMPv3 message: its PDU and the USM user, protocols and passwords it is sent with. An empty
 * authentication or privacy protocol means none.
 */
public class MessageV3 extends Message {

    private UsmParameters usm = new UsmParameters();
    private String authentication = "";
    private String privacy = "";
    private String authenticationPassword = "";
    private String privacyPassword = "";

    public MessageV3(PDU pdu) {
        this.pdu = pdu;
    }

    @Override
    public int getVersion() {
        return 3;
    }

    /**
     * @param authentication "MD5", "SHA" or "" for none
     */
    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    /**
     * @param privacy "DES", "AES128" or "" for none
     */
    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setAuthenticationPassword(String password) {
        this.authenticationPassword = password;
    }

    public void setPrivacyPassword(String password) {
        this.privacyPassword = password;
    }

    public UsmParameters getUSM() {
        return usm;
    }

    String getAuthentication() {
        return authentication;
    }

    String getPrivacy() {
        return privacy;
    }

    String getAuthenticationPassword() {
        return authenticationPassword;
    }

    String getPrivacyPassword() {
        return privacyPassword;
    }

    /**
     * SNMPv3 messages are coded by V3Engine.
     */
    @Override
    public byte[] toCodedByteBuffer() throws SnmpException {
        throw new SnmpException("SNMPv3 messages are coded by V3Engine");
    }

    @Override
    public Object clone() {
        MessageV3 copy = (MessageV3) super.clone();
        copy.usm = new UsmParameters();
        copy.usm.userName = usm.userName;
        return copy;
    }

    /**
     * The USM security parameters of the message.
     */
    public static class UsmParameters {

        private OctetString userName = new OctetString();

        public void setMsgUserName(OctetString userName) {
            this.userName = userName;
        }

        OctetString getMsgUserName() {
            return userName;
        }
    }
}
