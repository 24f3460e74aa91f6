/*
 * Sends SNMP traps for one agent over a UDP socket that the constructor binds to the configured
 * trap send port, even when traps are disabled. Trap requests, including the generic coldStart and
 * authenticationFailure ones, become TrapCreator tasks on a fixed thread pool. Encoded messages
 * reach the socket through a queue that addTrap fills and a single thread running run drains.
 * start must come before sendTrap because it creates the pool and launches the sending thread;
 * stop shuts the pool down and clears the run flag, so the sending thread leaves its loop and
 * closes the socket. start, stop and the send methods do nothing while traps are disabled in the
 * settings.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.apps.simulator.common.CustomLevel;
import com.renvaza.common.utils.Oid;
import com.renvaza.common.utils.TimeTicks;
import com.renvaza.network.snmp.Message;
import com.renvaza.network.snmp.NonTrapPDU;
import com.renvaza.network.snmp.PDU;
import com.renvaza.network.snmp.SnmpException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TrapSender implements BaseTrapSender, Runnable {

    private final TrapSenderSettings settings;
    /**
     * Read and written only through the synchronized accessors, so the sending thread sees the
     * change made by stop.
     */
    private boolean flagRun;
    /**
     * Each entry is {Message, Integer destination port, InetAddress destination}, in the order run
     * reads them; addTrap offers entries and only the sending thread polls them.
     */
    private ConcurrentLinkedQueue<Object[]> traps;
    private ExecutorService trapCreatorsThreadPool;
    private SnmpAgent agentReference;
    private Oid oid = null;
    /**
     * Reset to 0 by start, so the first id handed out after a start is 1.
     */
    private int requestID;
    private DatagramSocket socket = null;
    private static final Logger LOGGER = Logger.getLogger(TrapSender.class.getName());

    /**
     * The socket opens here, so a port already in use makes construction fail with an IOException;
     * the run flag is set true before start is ever called.
     */
    public TrapSender(TrapSenderSettings settings) throws IOException {
        this.settings = settings;
        socket = new DatagramSocket(settings.getPort());
        traps = new ConcurrentLinkedQueue<>();
        setFlagRun(true);
    }

    /**
     * start and stop log the agent id through agentReference, so they need an instance built with
     * this constructor.
     */
    public TrapSender(SnmpAgent agent) throws IOException {
        this(agent.getAgentSettings().getTrapSenderSettings());
        agentReference = agent;
    }

    /**
     * The notify comes after the offer and under the lock, so a sending thread parked in wait
     * wakes up and finds the entry.
     */
    void addTrap(Object[] messageInfo) {
        traps.offer(messageInfo);
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void sendAuthFailed() {
        if (!settings.isEnabled() || !settings.isSendAuthFailedEnabled()) {
            return;
        }
        TrapInfo trapInfo = new TrapInfo();
        // generic trap 4: authenticationFailure
        trapInfo.setGeneric(4);
        sendTrap(trapInfo);
    }

    @Override
    public void sendColdStart() {
        if (!settings.isEnabled() || !settings.isSendColdStartupEnabled()) {
            return;
        }
        TrapInfo trapInfo = new TrapInfo();
        // generic trap 0: coldStart
        trapInfo.setGeneric(0);
        sendTrap(trapInfo);
    }

    @Override
    public void sendTrap(TrapInfo info) {
        if (!settings.isEnabled()) {
            return;
        }
        if (LOGGER.isLoggable(CustomLevel.DEBUG)) {
            LOGGER.log(CustomLevel.DEBUG, "Start creator for : {0}", info.toString());
        }
        // The pool queues the creator when all its threads are busy; this call relies on start
        // having created the pool.
        TrapCreator creator = new TrapCreator(this, info);
        trapCreatorsThreadPool.execute(creator);
    }

    @Override
    public void start() {
        if (!settings.isEnabled()) {
            return;
        }
        LOGGER.log(CustomLevel.INFO, "Starting Trap sender module of SNMP Agent[{0}].", agentReference.getAgentId());
        ThreadGroup threadGroup = new ThreadGroup("trap creators");
        ThreadFactory threadFactory = new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(threadGroup, r);
            }
        };
        // At most DEFAULT_MAX_TRAP_CREATORS_NO creators (10) run at once, and the rest wait in the
        // pool's queue.
        trapCreatorsThreadPool = Executors.newFixedThreadPool(TrapSenderSettings.DEFAULT_MAX_TRAP_CREATORS_NO, threadFactory);
        requestID = 0;
        new Thread(this).start();
    }

    /**
     * Stop trap creation process and trap sending as well.
     */
    @Override
    public void stop() {
        if (!settings.isEnabled()) {
            return;
        }
        LOGGER.log(CustomLevel.INFO, "Stpping Trap sender module of SNMP Agent[{0}].", agentReference.getAgentId());
        // A second stop logs and then returns here without touching the pool again.
        if (!isFlagRun()) {
            return;
        }
        // shutdownNow interrupts running creators and returns the ones never started; those are
        // dropped, and only their count is logged.
        List<Runnable> hanged = trapCreatorsThreadPool.shutdownNow();
        if (LOGGER.isLoggable(CustomLevel.DEBUG)) {
            LOGGER.log(CustomLevel.DEBUG, "Trap creators hanged : {0}", hanged.size());
        }
        setFlagRun(false);
        // wake up the sending thread so it can leave its loop
        synchronized (this) {
            notify();
        }
    }

    @Override
    public void run() {
        try {
            while (isFlagRun()) {
                if (traps.isEmpty()) {
                    synchronized (this) {
                        // checked again under the lock, so a notify from addTrap or stop that came
                        // after the check above is not lost
                        if (traps.isEmpty() && isFlagRun()) {
                            wait();
                        }
                    }
                } else {
                    // Only this thread polls, so after the non-empty check above this poll returns
                    // an entry.
                    Object[] messageInfo = traps.poll();
                    Message message = (Message) messageInfo[0];

                    PDU pdu = message.getPDU();
                    // Only non-trap PDUs carry a request id, and each one gets a fresh id here on
                    // the sending thread.
                    if (pdu instanceof NonTrapPDU) {
                        ((NonTrapPDU) pdu).setRequestId(getRequestId());
                    }
                    byte[] b = message.toCodedByteBuffer();
                    DatagramPacket packet = new DatagramPacket(b, b.length);
                    packet.setPort((Integer) messageInfo[1]);
                    packet.setAddress((InetAddress) messageInfo[2]);
                    if (LOGGER.isLoggable(Level.FINE)) {
                        StringBuilder sb = new StringBuilder("Sending trap to ");
                        sb.append(((InetAddress) messageInfo[2]).getHostAddress());
                        sb.append("/").append((Integer) messageInfo[1]);
                        LOGGER.log(CustomLevel.DEBUG, sb.toString());
                    }
                    socket.send(packet);
                }
            }
        } catch (IOException | SnmpException | InterruptedException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        }
    }

    private synchronized boolean isFlagRun() {
        return flagRun;
    }

    private synchronized void setFlagRun(boolean flagRun) {
        this.flagRun = flagRun;
    }

    public TrapSenderSettings getSettings() {
        return settings;
    }

    /**
     * Fetched from the agent data on first use and cached, so later changes to the agent's value
     * are not seen here.
     */
    protected Oid getSysOid() {
        if (oid == null) {
            oid = agentReference.getData().getSysObjectId();
        }
        return oid;
    }

    protected TimeTicks getSysUpTime() {
        // Scaled by 100 into TimeTicks, which count hundredths of a second; an agent value of 42
        // gives 4200 ticks.
        return new TimeTicks(agentReference.getSysUpTime() * 100L);
    }

    /**
     * Increments before returning and wraps at Integer.MAX_VALUE: from MAX_VALUE - 1 the next id
     * is 0, not MAX_VALUE, so ids stay between 0 and MAX_VALUE - 1.
     */
    protected int getRequestId() {
        requestID++;
        if (requestID == Integer.MAX_VALUE) {
            requestID = 0;
        }
        return requestID;
    }
}
