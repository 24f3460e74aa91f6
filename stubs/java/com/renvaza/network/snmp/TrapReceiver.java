/*
 * Stand-in for the maker's SNMP library (com.renvaza.network.snmp.TrapReceiver), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Receives traps: one UDP socket and worker thread per address. Each datagram is parsed and handed
 * to every listener.
 */
public class TrapReceiver {

    private static final int MAX_MESSAGE_LEN = 65535;
    private static final Logger LOGGER = Logger.getLogger(TrapReceiver.class.getName());

    private final List<TrapListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DatagramSocket> sockets = new CopyOnWriteArrayList<>();

    public TrapReceiver() {
    }

    public void addTrapListener(TrapListener listener) {
        listeners.add(listener);
    }

    /**
     * Binds a socket on each address and starts its worker.
     */
    public void startWorker(SocketAddress[] addrs) throws SocketException {
        for (SocketAddress addr : addrs) {
            DatagramSocket socket = new DatagramSocket(addr);
            sockets.add(socket);
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(socket);
                }
            }, "trap receiver " + addr);
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void receive(DatagramSocket socket) {
        byte[] buffer = new byte[MAX_MESSAGE_LEN];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                TrapEvent event = new TrapEvent(this,
                        new TrapEvent.TrapPacket(Message.parseCodedData(buffer, packet.getLength())));
                for (TrapListener listener : listeners) {
                    listener.trapReceived(event);
                }
            } catch (SnmpException ex) {
                LOGGER.log(Level.WARNING, "Datagram dropped: " + ex.getMessage(), ex);
            } catch (IOException ex) {
                // the socket was closed by destroy
            }
        }
    }

    /**
     * @return the local addresses the workers are bound to
     */
    public List<InetSocketAddress> getRunningWorkers() {
        List<InetSocketAddress> result = new ArrayList<>();
        for (DatagramSocket socket : sockets) {
            result.add((InetSocketAddress) socket.getLocalSocketAddress());
        }
        return result;
    }

    /**
     * Stops the workers and closes their sockets.
     */
    public void destroy() {
        for (DatagramSocket socket : sockets) {
            socket.close();
        }
        sockets.clear();
    }
}
