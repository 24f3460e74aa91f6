/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.NetSyncConnection), which is
 * not available. It holds only the members the project calls.
 */
package com.renvaza.network.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

/**
 * A UDP SNMPSyncConnection: each request gets its own socket, closed when it ends.
 */
public class NetSyncConnection implements SNMPSyncConnection {

    private static final int MAX_MESSAGE_LEN = 65535;
    private static final NetSyncConnection CONNECTION = new NetSyncConnection();

    public static SNMPSyncConnection getConnection() {
        return CONNECTION;
    }

    @Override
    public Message performRequest(Message req, TAddress addr, int retries, int timeout)
            throws SnmpException, InterruptedException {
        byte[] request = req.toCodedByteBuffer();
        int requestId = req.getNonTrapPDU().getRequestId();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout * 1000);
            byte[] buffer = new byte[MAX_MESSAGE_LEN];
            for (int attempt = 0; attempt <= retries; attempt++) {
                socket.send(new DatagramPacket(request, request.length, addr.getAddress(), addr.getPort()));
                try {
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        Message response = Message.parseCodedData(buffer, packet.getLength());
                        if (response.getNonTrapPDU() != null
                                && response.getNonTrapPDU().getRequestId() == requestId) {
                            return response;
                        }
                    }
                } catch (SocketTimeoutException ex) {
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                }
            }
            return null;
        } catch (IOException ex) {
            throw new SnmpException(ex.getMessage());
        }
    }
}
