/*
 * Runs a request and receive retry loop on its own thread over a UDP socket; sending a request and
 * handling a response only print to the console. init must come before start, because run reads
 * the timeout and retry limit from the DumperSettings and receive uses the socket that init opens.
 * Each outer pass sends a request and then waits for a packet. A socket timeout or a late invalid
 * reply counts as one retry, and a valid reply resets the count. The thread stops when the count
 * reaches the retry limit or when stopReceiver clears the shared running flag.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.apps.simulator.dumper.DumperSettings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DummyReceiverExample extends Thread {

    private DumperSettings settings = null;
    private boolean running;
    private DatagramSocket socket = null;

    public DummyReceiverExample() {
        this.settings = new DumperSettings();
    }

    synchronized public boolean isRunning() {
        return running;
    }

    synchronized public void setRunning(boolean runFlag) {
        this.running = runFlag;
    }

    public void init(DumperSettings settings) throws Exception {

        this.settings = settings;
        socket = new DatagramSocket();
        // Each receive waits at most 300 ms, so with no traffic the loop rechecks the running flag
        // about three times a second.
        socket.setSoTimeout(300);
    }

    @Override
    public void run() {
        setRunning(true);
        int currentRetries = 0;
        long sendTime = 0;
        while (isRunning()) {

            System.out.println("isRunning: " + isRunning());
            sendRequest();
            sendTime = System.currentTimeMillis();

            while (isRunning()) {
                DatagramPacket packet = null;
                try {
                    packet = receive();
                } catch (Exception ex) {
                    Logger.getLogger(DummyReceiverExample.class.getName()).log(Level.SEVERE, null, ex);

                }
                // A null packet means the 300 ms wait ran out, or receive failed and run logged
                // the exception; either way it counts as one retry and leaves the inner loop so
                // the request is sent again.
                if (packet == null) {
                    //exception
                    System.out.println("exception");
                    currentRetries++;
                    break;
                }
                long receiveTime = System.currentTimeMillis();
                if (isValidResponse()) {
                    currentRetries = 0;
                    processResponse();
                    break;
                }
                //no valid response
                System.out.println("No valid response; " + (receiveTime - sendTime) + "elapsed");
                // Timeout is in seconds and measured from the last send: a timeout of 2 gives a
                // limit of 2000 ms.
                if ((receiveTime - sendTime) > settings.getTimeout() * 1000) {
                    currentRetries++;
                    break;
                }
            }

            System.out.println("" + currentRetries + "  ." + settings.getRetriesNo());
            // The count goes up by one per failed pass. With main's limit of 6 and about 300 ms
            // per empty receive, a silent socket stops the thread after roughly 1.8 s, well before
            // main calls stopReceiver at 10 s.
            if (currentRetries == settings.getRetriesNo()) {

                setRunning(false);
                System.out.println("test " + isRunning());
            }
        }
    }

    public void stopReceiver() {
        this.setRunning(false);
    }

    boolean isValidResponse() {
        return true;
    }

    private void sendRequest() {
        System.out.println("send request");
    }

    private void processResponse() {
        System.out.println("process response");
    }

    private DatagramPacket receive() throws Exception {
        DatagramPacket packet = null;
        try {
            byte[] buf = new byte[256];
            packet = new DatagramPacket(buf, buf.length);

            socket.receive(packet);

        } catch (Exception e) {

            // Only a timeout maps to null; any other failure is rethrown as a new Exception.
            if (e instanceof SocketTimeoutException) {
                System.out.println("null");
                return null;
            } else {
                throw new Exception();
            }
        }
        return packet;
    }

    public static void main(String[] args) throws InterruptedException, Exception {
        DummyReceiverExample receiver = new DummyReceiverExample();
        DumperSettings set = new DumperSettings();
        set.setRetriesNo(6);
        set.setTimeout(2);
        receiver.init(set);

        receiver.start();
        Thread.sleep(10000);
        receiver.stopReceiver();

    }
}
