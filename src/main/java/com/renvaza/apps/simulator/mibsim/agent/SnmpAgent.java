/*
 * Runs one simulated SNMP agent. initAgent loads the simulator data from a dump file. startAgent
 * starts the trap sender, binds a non-blocking UDP channel and starts a receiving thread, and
 * stopAgent releases them again. The receiving thread polls the channel and hands each parsed
 * datagram to a Resolver on a fixed-size pool, which reads settings, data and channel back through
 * the protected getters. A state field guarded by the object's lock sets the call order New,
 * Initialised, Running, Stopped, with Transient marking a change in progress; transitions and
 * failures are reported to the registered listeners.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.apps.simulator.common.CustomLevel;
import com.renvaza.apps.simulator.mibsim.agent.data.BaseData;
import com.renvaza.apps.simulator.mibsim.agent.data.DynamicData;
import com.renvaza.apps.simulator.mibsim.agent.data.HackedData;
import com.renvaza.apps.simulator.mibsim.agent.data.SimulatorData;
import com.renvaza.apps.simulator.mibsim.agent.data.StaticSimulatorData;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SnmpAgent implements Agent, Runnable {

    // default maximum receiver buffer length (8 kb)
    private static final int MAX_RECEIVER_BUFFER_LEN = 8192;
    // real datagram channel abstraction
    private DatagramChannel udpChannel;
    // receiving thread
    private Thread receiveThread;
    // thread run flag
    private boolean flagRun;
    // thread pool for resolvers (processing threads)
    private ExecutorService resolverThreadPool;
    // settings
    private SnmpAgentSettings agentSettings;
    // actual data
    private DynamicData data;
    // statistics
    private Statistics statistics;
    // trap sender thread
    private BaseTrapSender trapSender;
    // listeners
    private AgentListenersHandler listeners;

    private static final Logger LOGGER = Logger.getLogger(SnmpAgent.class.getName());

    // started timestamp
    private long startingTime;
    // id
    private final int agentId;
    // current state (see AgentState)
    private AgentState state;

    /**
     * An agent built this way has id 0.
     */
    public SnmpAgent() {
        this(0);
    }
    
    /**
     * Only the id, the New state and an empty listener handler are set here; settings, data and
     * sockets come from initAgent and startAgent.
     */
    public SnmpAgent(int id) {
        agentId = id;
        state = AgentState.New;
        listeners = new AgentListenersHandler();
        receiveThread = null;
        udpChannel = null;
    }
    
    /**
     * Always call this before attempting to start the agent. Otherwise the agent will not start
     * properly.
     * 
     * @param agentSettings connection and other settings for this agent
     */
    @Override
    public void initAgent(SnmpAgentSettings agentSettings) {
        // Only the check-and-set is locked. Moving to Transient inside the block makes a second
        // concurrent initAgent fail the New check, while the slow data load below runs without
        // holding the lock.
        synchronized (this) {
            if (state != AgentState.New) {
                String msg = AgentEvent.INIT_NOT_ALLOWED + state.toString();
                LOGGER.severe(msg);
                    AgentEvent event = new AgentEvent(this, 3,
                            getAgentId(), state,
                            msg, null);
                reportEvent(event);
                return;
            } else
              // aditional state
              state = AgentState.Transient;  
        }
            
        
        // Null settings and a failed load both put the state back to New, so initAgent may be
        // called again.
        if (agentSettings == null) {
            String msg = AgentEvent.INIT_FAILED + " null settings not allowed.";
            LOGGER.severe(msg);
            setCurrentState(AgentState.New);
            AgentEvent event = new AgentEvent(this, 3,
                    getAgentId(), state,
                    msg, null);
            reportEvent(event);
            return;
        }
        this.agentSettings = agentSettings;
        
        data = new SimulatorData();
        
        // The data is cast to StaticSimulatorData for loading. Any exception from the load, not
        // only an I/O one, counts as a database that was not loaded.
        try {
            ((StaticSimulatorData)data).loadData(agentSettings.getDumpFilepath());
        } catch (Exception ex) {
            String msg = AgentEvent.DATABASE_NOT_LOADED;
            LOGGER.log(Level.SEVERE, msg, ex);
            setCurrentState(AgentState.New);
            AgentEvent event = new AgentEvent(this, 3,
                    getAgentId(), state,
                    msg, ex);
            reportEvent(event);
            return;
        }
        // a bit of logging to confirm that the dump tree has loaded
        LOGGER.log(Level.INFO, "{0} dump records loaded.", data.size());
        LOGGER.log(Level.INFO, "SNMP Agent [{0}] initialized.", getAgentId());
        
        // reportInitialized sets Initialised, the only state startAgent accepts.
        reportInitialized();
    }

    /**
     * This should be the only method to execute after initAgent() method
     */
    @Override
    public void startAgent() {
        // This uses the same locked check-and-set as initAgent. Nothing in this class moves a
        // Stopped agent back to Initialised, so a stopped agent is not restarted through these
        // methods.
        synchronized (this) {
            if (state != AgentState.Initialised) {
                String msg = AgentEvent.START_NOT_ALLOWED + state.toString();
                LOGGER.severe(msg);
                AgentEvent event = new AgentEvent(this, 3,
                        getAgentId(), state,
                        msg, null);
                reportEvent(event);
                return;
            } else
                state = AgentState.Transient;            
            
        }
        
        LOGGER.log(Level.INFO, "Starting SNMP Agent [{0}].", getAgentId());
        // Statistics are fetched only when enabled, and run counts requests under the same
        // setting.
        if (agentSettings.isStatisticsEnabled()) {
            statistics = Statistics.getInstance();
        }
        // trap sender
        try {
            // If the trap sender fails to open its socket, the start ends in Stopped before any
            // channel exists.
            if (agentSettings.getTrapSenderSettings().isEnabled()) {
                trapSender = new TrapSender(this);
                trapSender.start();
            }
        } catch (IOException ioe) {
            LOGGER.log(Level.SEVERE, ioe.getMessage(), ioe);
            setCurrentState(AgentState.Stopped);
            AgentEvent event = new AgentEvent(this, 3,
                    getAgentId(), state,
                    AgentEvent.IO_TRAP_SENDER_SOCKET, ioe);
            reportEvent(event);

            return;
        }
        // real udp channel
        SocketAddress localport = new InetSocketAddress(agentSettings.getPort());
        try {
            udpChannel = DatagramChannel.open();
            DatagramSocket socket = udpChannel.socket();
            socket.bind(localport);
            // Non-blocking mode makes receive return null when nothing is waiting. The receive
            // loop relies on this to check flagRun between polls.
            udpChannel.configureBlocking(false);
        } catch (IOException ioe) {
            LOGGER.log(Level.SEVERE, ioe.getMessage(), ioe);
            // release the trap sender and the opened channel
            if (trapSender != null) {
                trapSender.stop();
            }
            if (udpChannel != null) {
                udpChannel.socket().close();
            }
            setCurrentState(AgentState.Stopped);
            AgentEvent event = new AgentEvent(this, 3,
                    getAgentId(), state,
                    AgentEvent.IO_AGENT_SOCKET, ioe);
            reportEvent(event);
            return;
        }
        // Resolver threads belong to a "resolvers" group, and the pool size caps how many requests
        // are answered at once. Further requests wait in the fixed pool's unbounded queue.
        final ThreadGroup threadGroup = new ThreadGroup("resolvers");
        ThreadFactory threadFactory = new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(threadGroup, r);
            }
        };
        resolverThreadPool = Executors.newFixedThreadPool(
                agentSettings.getMaxResolversNo(), threadFactory);
        // real activating
        if (receiveThread == null) {
            receiveThread = new Thread(this);
        }
        // The state stays Transient here; run moves it to Running through reportStarted once the
        // thread begins. startingTime is the base for getSysUpTime.
        if (!receiveThread.isAlive()) {
            setFlagRun(true);
            receiveThread.start();
            startingTime = System.currentTimeMillis();
        }
        if (agentSettings.getTrapSenderSettings().isEnabled()) {
            // The cold-start trap is sent after the receiving thread starts and is not announced
            // to listeners.
            sendColdStartTrap(false);
        }
        if (LOGGER.isLoggable(CustomLevel.DEBUG)) {
            LOGGER.log(CustomLevel.INFO, "SNMP Agent [{0}] started.", getAgentId());
        }
    }

    /**
     * Stops the running agent.
     */
    @Override
    public void stopAgent() {
        // Accepts only Running with the run flag set, and moves to Transient under the lock. The
        // final Stopped state is set later by the receiving thread when its loop ends.
        synchronized (this) {
            if (state != AgentState.Running) {
                String msg = AgentEvent.STOP_NOT_ALLOWED + state.toString();
                LOGGER.severe(msg);
                AgentEvent event = new AgentEvent(this, 3,
                        getAgentId(), state,
                        msg, null);
                reportEvent(event);
                return;
            }
            if (!isFlagRun()) {
                String msg = AgentEvent.STOP_NOT_ALLOWED + "Invalid Running state";
                LOGGER.severe(msg);
                AgentEvent event = new AgentEvent(this, 3,
                        getAgentId(), state,
                        msg, null);
                reportEvent(event);
                return;                
            }
            state = AgentState.Transient;
        }
        LOGGER.log(CustomLevel.INFO, "Stopping SNMP Agent [{0}].", getAgentId());
        // let trap sender do the stopping
        if (trapSender != null) {
            trapSender.stop();
        }
        // interrupt any waiting resolvers
        List<Runnable> hanged = resolverThreadPool.shutdownNow();
        if (LOGGER.isLoggable(CustomLevel.DEBUG)) {
            LOGGER.log(CustomLevel.DEBUG, "Resolvers hanged : {0}", hanged.size());
        }

        // activate the thread stopping flag
        if (receiveThread.isAlive()) {
            setFlagRun(false);
        }
        // closing udp channel
        if (udpChannel != null) {
            try {
                udpChannel.close();
            } catch (IOException ioe) {
                LOGGER.log(Level.SEVERE, ioe.getMessage(), ioe);
                AgentEvent event = new AgentEvent(this, 3,
                        getAgentId(), getCurrentState(),
                        "IO Exception while closing socket", ioe);
                reportEvent(event);
            }
            udpChannel = null;
        }
        // drop the reference to the receiving thread
        receiveThread = null;
    }

    /**
     * Receiving loop on its own thread. While flagRun is set it polls the channel every 10 ms and
     * passes each datagram to a Resolver; when the agent is set unreachable it only logs the
     * datagram. reportStarted here is what sets Running, so stopAgent is refused until this thread
     * has begun.
     */
    @Override
    public void run() {
        try {
            // create byte buffer to receive incoming datagram packet into
            ByteBuffer in = ByteBuffer.allocate(MAX_RECEIVER_BUFFER_LEN);
            
            reportStarted();
            
            while (this.isFlagRun()) {
                in.clear();
                SocketAddress client;
                // A datagram longer than 8192 bytes is cut to the buffer size; the channel
                // discards the excess.
                client = udpChannel.receive(in);
                // if no datagram is coming
                if (null == client) {
                    Thread.sleep(10);
                    continue;
                }
                if (agentSettings.isStatisticsEnabled()) {
                    statistics.addTotalRequest();
                }
                // array() returns the whole 8192-byte backing array, not only the received bytes.
                // It is cloned so that each request keeps its own copy when the buffer is refilled
                // by the next receive.
                byte[] requestData = in.array();
                RequestInfo info;
                try {
                    info = new RequestInfo(client, requestData.clone());

                } catch (Exception e) {
                    // A datagram that cannot be parsed into a RequestInfo is logged and dropped
                    // without a reply, and the loop keeps running.
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                    continue;
                }
                // an unreachable agent does not answer, it only logs the requests
                if (agentSettings.isReachable()) {
                    Resolver resolver = new Resolver(this, info);
                    resolverThreadPool.execute(resolver);
                } else {
                    if (!agentSettings.isQuiet()) {
                        LOGGER.info(info.toLogString());
                    }
                }
            }
            LOGGER.log(CustomLevel.INFO, "SNMP Agent [{0}] stopped.", getAgentId());
            reportStopped();
        } catch (Exception ex) {
            if (!isFlagRun()) {
                // stopAgent closed the channel while the loop was in it: a clean stop
                LOGGER.log(CustomLevel.INFO, "SNMP Agent [{0}] stopped.", getAgentId());
                reportStopped();
                return;
            }
            // A failure while still running goes through stopAgent to release the channel, pool
            // and trap sender; the state is Running here, so stopAgent passes its checks. The
            // state is then forced to Stopped and an error event is reported.
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            // release the channel, the resolvers and the trap sender as a stop does
            stopAgent();
            setCurrentState(AgentState.Stopped);
            AgentEvent event = new AgentEvent(this, 3,
                    getAgentId(), state,
                    AgentEvent.ERROR_MSG, ex);
            reportEvent(event);
        }

    }

    /**
     * Read by each Resolver to send its reply. This is null before startAgent and after stopAgent.
     */
    protected DatagramChannel getChannel() {
        return udpChannel;
    }

    protected SnmpAgentSettings getAgentSettings() {
        return agentSettings;
    }

    protected BaseData getData() {
        return data;
    }

    /**
     * flagRun is read by the receiving thread and written by the threads that start and stop the
     * agent, so both accessors lock the agent.
     */
    public synchronized boolean isFlagRun() {
        return flagRun;
    }

    public synchronized void setFlagRun(boolean flagRun) {
        this.flagRun = flagRun;
    }

    /**
     * Traps go out only when the trap sender is enabled in the settings. A custom trap is always
     * announced to listeners; the authentication-failure and cold-start variants are announced
     * only when notifyTrapSent is true.
     */
    @Override
    public void sendTrap(TrapInfo info) {
        if (agentSettings.getTrapSenderSettings().isEnabled()) {
            trapSender.sendTrap(info);
            reportTrapSent();
        }
    }

    @Override
    public void sendAuthenticationFailureTrap(boolean notifyTrapSent) {
        if (agentSettings.getTrapSenderSettings().isEnabled()) {
            trapSender.sendAuthFailed();
            if (notifyTrapSent) {
                reportTrapSent();
            }
        }
    }

    @Override
    public void sendColdStartTrap(boolean notifyTrapSent) {
        if (agentSettings.getTrapSenderSettings().isEnabled()) {
            trapSender.sendColdStart();
            if (notifyTrapSent) {
                reportTrapSent();
            }
        }
    }

    /**
     * @return elapsed time since the agent was started in seconds
     */
    long getSysUpTime() {
        // Returns whole seconds since start, truncated, so 12345 ms gives 12. If the clock has
        // moved back before startingTime, counting restarts from now after a one-second sleep, so
        // the answer is then about 1. Calling this while the run flag is off throws
        // IllegalStateException.
        if (isFlagRun()) {
            long now = System.currentTimeMillis();
            long result = now - startingTime;
            if (result < 0) {
                // clock went backwards: restart counting from now
                startingTime = now;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                }
                now = System.currentTimeMillis();
                result = now - startingTime;
            }
            return result / 1000L;
        } else {
            throw new IllegalStateException("SnmpAgent is not up now.");
        }
    }

    private void reportTrapSent() {
        listeners.trapSent(agentId);
    }

    /**
     * Each report method sets the state before notifying listeners, so a listener calling
     * getCurrentState already sees the new state.
     */
    private void reportInitialized() {
        setCurrentState(AgentState.Initialised);
        listeners.agentInitialized(agentId);
    }

    private void reportStarted() {
        setCurrentState(AgentState.Running);
        listeners.agentStarted(agentId);
    }

    private void reportStopped() {
        setCurrentState(AgentState.Stopped);
        listeners.agentStopped(agentId);
    }

    private void reportDataSaved() {
        listeners.dataSaved(agentId);
    }

    private void reportEvent(AgentEvent event) {
        listeners.agentEventOccoured(event);
    }

    private void populateHackedData() {
        CyclingEndHackedDataLoader loader = new CyclingEndHackedDataLoader();
        loader.loadData(((HackedData) data));
    }

    @Override
    public void saveInternalData(String path) {
        // A failed save is reported as an event and leaves the agent state unchanged.
        try {
            data.saveData(path);
            reportDataSaved();
        } catch (IOException ioe) {
            LOGGER.log(Level.SEVERE, ioe.getMessage(), ioe);
            AgentEvent event = new AgentEvent(this, 3, getAgentId(), getCurrentState(),
                    AgentEvent.DATABASE_NOT_SAVED, ioe);
            reportEvent(event);
        }
    }

    @Override
    public boolean isDataSavingNeeded() {
        return data.isChanged();
    }

    @Override
    public void addAgentListener(AgentListener listener) {
       listeners.addListener(listener);
    }

    @Override
    public void removeAgentListener(AgentListener listener) {
        listeners.removeListener(listener);
    }

    @Override
    public synchronized AgentState getCurrentState() {
        return state;
    }

    /**
     * Public, so callers can set any state without the transition checks done by initAgent,
     * startAgent and stopAgent.
     */
    public synchronized void setCurrentState(AgentState state) {
        this.state = state;
    }

    @Override
    public int getAgentId() {
        return agentId;
    }
}
