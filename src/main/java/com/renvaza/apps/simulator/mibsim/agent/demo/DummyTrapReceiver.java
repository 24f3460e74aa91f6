package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.network.snmp.Message;
import com.renvaza.network.snmp.NonTrapPDU;
import com.renvaza.network.snmp.TrapEvent;
import com.renvaza.network.snmp.TrapListener;
import com.renvaza.network.snmp.TrapPDU;
import com.renvaza.network.snmp.TrapReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class DummyTrapReceiver implements TrapListener {

    int[] ports;
    List<TrapReceiver> receivers;
    private static final Logger LOGGER = Logger.getLogger(DummyTrapReceiver.class.getName());
    private int counter = 0;
    /**
     * Parallel to ports: received[i] is the trap count for ports[i].
     */
    long[] received;

    /**
     * @param args
     *            ports as command line arguments
     * @throws SocketException
     */
    public static void main(String[] args) throws SocketException, InterruptedException {
        if (args == null || args.length == 0) {
            args = new String[]{"162"};
        }
        int[] ports = new int[args.length];

        for (int i = 0; i < args.length; i++) {
            String string = args[i];
            // A non-numeric argument throws NumberFormatException before any receiver starts.
            ports[i] = Integer.parseInt(string);
        }

        DummyTrapReceiver receiver = new DummyTrapReceiver(ports);
        receiver.startReceiving();

        // read stop command from System.in
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String str = "";
            System.out.print("For closing the receiver type \"q\" command\n");
            do {
                // readLine returns null at end of input, which ends the prompt loop in the same
                // way as typing q.
                if (str == null) {
                    break;
                }

                System.out.print("> ");
                str = in.readLine();

            } while (!"q".equals(str));
        } catch (IOException e) {
            e.printStackTrace();
        }

        receiver.stopReceiving();
        long[] received = receiver.getReceived();
        System.out.println("========================");
        System.out.println("received traps per ports");
        for (int i = 0; i < ports.length; i++) {
            System.out.println("port : " + ports[i] + " -->> " + received[i] + " received traps");

        }

    }

    public DummyTrapReceiver(int[] ports) {
        this.ports = ports;
        received = new long[ports.length];
    }

    public void startReceiving() throws SocketException {

        receivers = new ArrayList<TrapReceiver>();
        for (Integer port : ports) {
            TrapReceiver receiver = new TrapReceiver();
            receiver.addTrapListener(this);
            // Each receiver gets exactly one address, so trapReceived can read the port from the
            // receiver's first running worker.
            receiver.startWorker(new InetSocketAddress[]{new InetSocketAddress("127.0.0.1", port)});

            receivers.add(receiver);



        }

    }

    public void trapReceived(TrapEvent event) {
        /* trap received */
        int port = ((InetSocketAddress) ((TrapReceiver) event.getSource()).getRunningWorkers().get(0)).getPort();
        for (int i = 0; i < ports.length; i++) {
            // Every index that holds the port is incremented, so a port listed twice counts each
            // of its traps twice.
            if (port == ports[i]) {
                synchronized (this) {
                    // The increment is synchronized on this, the same lock getReceived uses,
                    // because receiver workers can report traps concurrently.
                    received[i]++;
                }
            }
        }
        Message receivedMessage = event.getMessagePacket().getMessage();
        // Any message that is not SNMPv1 is printed as v2, using its non-trap PDU.
        if (receivedMessage.getVersion() == 0) {

            // Version value 0 is SNMPv1, whose traps carry the v1 trap PDU.
            TrapPDU pdu = receivedMessage.getTrapPDU();
            System.out.println("> v1 > from port :" + port + pdu.toString());
        } else {
            NonTrapPDU pdu = receivedMessage.getNonTrapPDU();
            System.out.println("> v2 from port :" + port + pdu.toString());

        }

    }

    public void stopReceiving() {
        for (TrapReceiver receiver : receivers) {
            receiver.destroy();
        }
    }

    synchronized public long[] getReceived() {
        // Returns the counting array itself, not a copy.
        return received;
    }
}
