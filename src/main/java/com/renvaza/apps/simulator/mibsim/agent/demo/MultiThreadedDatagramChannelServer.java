/*
 * Answers each UDP datagram received on DemoConstants.DEMO_PORT with a text reply holding the
 * sender's address and the current time in milliseconds. start binds a non-blocking
 * DatagramChannel and launches a receive thread that runs run. That thread polls the channel and
 * hands each reply to a fixed pool of ten threads, which send through the same channel. stop shuts
 * the pool down, clears the shared run flag and closes the channel, so a later start binds a new
 * one.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * THIS IS A TEST CLASS DO NOT USE IT IN REAL APPLICATIONS
 */
public class MultiThreadedDatagramChannelServer implements Runnable {

    /**
     * Size of the receive buffer. The request bytes are never read, since only the sender address
     * is used.
     */
    private static final int MAX_LEN = 8192;
    private static final int MAX_THREADS = 10;
    /**
     * Size of the reply buffer. The reply text must fit in it, since ByteBuffer.put throws
     * BufferOverflowException otherwise.
     */
    public static final int BUFFER_SIZE = 256;
    public static final int SERVER_PORT = DemoConstants.DEMO_PORT;
    private DatagramChannel udpserver;
    protected boolean moreQuotes = true;
    private ByteBuffer in = null;
    private Thread receiveThread;
    private boolean flagRun;
    private Runnable resolverThread;
    private ExecutorService resolverThreadPool;
    

    public void start() throws IOException {
        System.out.println("starting server...");
        ThreadGroup threadGroup = new ThreadGroup("resolvers");

        ThreadFactory threadFactory = new ThreadFactory() {

            public Thread newThread(Runnable r) {
                return new Thread(threadGroup, r);
            }
        };

        // A new pool is created on every start because stop shuts the previous one down.
        resolverThreadPool = Executors.newFixedThreadPool(MAX_THREADS, threadFactory);

        if (udpserver == null) {
            SocketAddress localport = new InetSocketAddress(SERVER_PORT);
            udpserver = DatagramChannel.open();
            DatagramSocket socket = udpserver.socket();
            socket.bind(localport);
            // In non-blocking mode receive returns null when no datagram is waiting, and run then
            // sleeps 10 ms.
            udpserver.configureBlocking(false);
            in = ByteBuffer.allocate(MAX_LEN);

        }

        if (receiveThread == null) {
            receiveThread = new Thread(this);
        }
        // stop sets receiveThread to null, so after a stop a fresh thread is created and started
        // here.
        if (!receiveThread.isAlive()) {
            setFlagRun(true);
            receiveThread.start();
        }

        System.out.println("server started...");
    }

    public void stop() throws IOException {

        System.out.println("stopping server...");
        if (!isFlagRun()) {
            return;
        }
        // shutdownNow interrupts the running senders and returns the replies still queued, and
        // their count is printed.
        List<Runnable> hanged = resolverThreadPool.shutdownNow();
        System.out.println("hanged : " + hanged.size());
        setFlagRun(false);
        if (udpserver != null) {
            // The receive loop then ends at its next flag check, or through its catch block if
            // receive runs on the closed channel.
            udpserver.close();
            udpserver = null;
        }

        receiveThread = null;

    }

  
    @Override
    public void run() {
        try {
          
            while (isFlagRun()) {
                in.clear();
                SocketAddress client = udpserver.receive(in);
                if (client == null) {
                    Thread.sleep(10);
                    continue;
                }


               
                resolverThread = new Runnable() {

                    boolean treadNameSet = false;

                    public void run() {

                        try {

                            // The reply is the client's socket address, a space, and the current
                            // time in milliseconds, encoded in the platform default charset.
                            String dString = client.toString() + " " + new Long(System.currentTimeMillis()).toString();
                            byte[] buf = dString.getBytes();

                            ByteBuffer out = ByteBuffer.allocate(BUFFER_SIZE);
                            out.order(ByteOrder.BIG_ENDIAN);

                            out.clear();
                            out.put(buf);
                            out.flip();
                            udpserver.send(out, client);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                };

                resolverThreadPool.execute(resolverThread);

            }
            System.out.println("server stopped...");

        } catch (Exception e) {
            e.printStackTrace();
            moreQuotes = false;
        }
    }

    /**
     * Synchronized so the receive thread sees the value that start and stop set from other
     * threads.
     */
    public synchronized boolean isFlagRun() {
        return flagRun;
    }

    public synchronized void setFlagRun(boolean flagRun) {
        this.flagRun = flagRun;
    }
}
