/*
 * Parses one received datagram and keeps what the agent needs to answer or log it: the decoded
 * Message, the protocol version, the PDU tag and the requested OIDs as strings. Requests it will
 * not handle make the constructor throw SnmpException: SNMPv3, v1 trap PDUs, and report, inform or
 * v2 trap PDUs. Those last four cases carry code 20, and v3 throws without a code. toLogString
 * builds one line from the stored fields.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.common.utils.Oid;
import com.renvaza.network.snmp.Message;
import com.renvaza.network.snmp.NonTrapPDU;
import com.renvaza.network.snmp.SnmpException;
import com.renvaza.network.snmp.TrapPDU;
import com.renvaza.network.snmp.VarBind;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Simple container for parsing the incoming packet.
 * </p>
 * 
 */
public class RequestInfo {
    private final Message message;
    private final int messageVersion;
    private final String clientIdentifier;
    private final int pduType;
    private final List<String> oids;
    private final SocketAddress client;
    
    /**
     * The version is read from the raw bytes before the full parse, so an SNMPv3 message is
     * rejected without calling parseCodedData on it.
     */
    public RequestInfo(SocketAddress aClient, byte[] aRequestData) throws SnmpException{
        client = aClient;        
        messageVersion = Message.getVersion(aRequestData, aRequestData.length);
        clientIdentifier = aClient.toString();
        if(messageVersion == 3){
            throw new SnmpException("SNMP v3 not supported yet");
        }        
        message = Message.parseCodedData(aRequestData, aRequestData.length);
        // A v1 trap PDU is not a NonTrapPDU, so it is rejected here, before the cast below.
        if(messageVersion == 0 && message.getPDU() instanceof TrapPDU){
            throw new SnmpException("Trap v1 PDU received; agent will skip it.", 20);
        }
        NonTrapPDU pdu = (NonTrapPDU)message.getPDU();
        pduType = pdu.getType();
            // The cases are the BER PDU tags: 168 (0xA8) report, 166 (0xA6) inform, 167 (0xA7) v2
            // trap. Any other tag falls to default and is accepted.
            switch(pduType){
                case 168: // report
                    throw new SnmpException("Report PDU received; agent will skip it.", 20);                    
                case 166: // inform
                    throw new SnmpException("Inform PDU received; agent will skip it.", 20);
                case 167: // trap v2
                    throw new SnmpException("Trap v2 PDU received; agent will skip it.", 20);
                default: 
                    Vector<VarBind> vars = pdu.getVarBindList();
                    // An empty varbind list leaves oids null rather than empty; toLogString checks
                    // for null.
                    if(!vars.isEmpty()){
                        oids = new ArrayList<>();
                        for (VarBind var : vars) {
                            Oid oid = var.getOid();
                            oids.add(oid.toString());
                        }
                    }else{
                        oids = null;
                    }
            }
    }   

    public SocketAddress getClient() {
        return client;
    }
    
    public String toLogString(){
        StringBuilder sb = new StringBuilder("Received request from ");
        sb.append(clientIdentifier).append("; ");
        // Version values follow the SNMP message encoding: 0 is v1 and 1 is v2c. Any unmatched
        // value adds no version text.
        switch(messageVersion){
            case 0:
                sb.append("SNMP version 1; ");
                break;
            case 1:
                sb.append("SNMP version 2c; ");
                break;
            case 3:
                sb.append("SNMP version ver 3; ");
                break;
        }
        // PDU tags not listed here add no label to the log line.
        switch(pduType){            
            case 160: // get request
                sb.append("GET REQUEST; ");
                break;
            case 162: // get response
                sb.append("GET RESPONSE; ");
                break;
            case 163: // set request
                sb.append("SET REQUEST; ");
                break;
            case 161: // get next request
                sb.append("GET NEXTREQUEST; ");
                break;
            case 165: // get bulk
                sb.append("GET BULK; ");
                break;
        }
        sb.append("oids requested: ");
        // Each OID is followed by a comma, so requests for 1.3.6.1.2.1.1.1.0 and 1.3.6.1.2.1.1.3.0
        // end the line with "oids requested: 1.3.6.1.2.1.1.1.0,1.3.6.1.2.1.1.3.0,".
        if (oids != null) {
            for (String oid : oids) {
                sb.append(oid).append(",");
            }
        }
        return sb.toString();
    }

    public Message getMessage() {
        return message;
    }

    public int getMessageVersion() {
        return messageVersion;
    }

    public int getPduType() {
        return pduType;
    }    
}
