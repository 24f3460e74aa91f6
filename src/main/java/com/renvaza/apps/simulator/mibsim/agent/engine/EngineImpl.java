/*
 * Wraps a single SnmpAgent and forwards the AgentHandler calls to it. initAgent builds a new
 * agent, subscribes the listeners registered so far and only then initialises it, so a listener
 * added later does not hear from that agent. releaseAgent clears the agent and notifies listeners
 * with its id, after which getCurrentState reports AgentState.Null. Calls that forward to the
 * agent need initAgent first.
 */
package com.renvaza.apps.simulator.mibsim.agent.engine;

import com.renvaza.apps.simulator.mibsim.agent.AgentState;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgent;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapInfo;

public class EngineImpl implements Engine {
    protected SnmpAgent agent;
    protected EngineListenersHandler listeners = new EngineListenersHandler();



    public void initAgent(SnmpAgentSettings agentSettings) {
        agent = new SnmpAgent();
        for (EngineListener listener:listeners.getListenersList()) {
            agent.addAgentListener(listener);
        }
       agent.initAgent(agentSettings);
    }

    public void startAgent() {
        agent.startAgent();
    }

    public void stopAgent() {
        agent.stopAgent();
    }

    public void saveInternalData(String fileLocation) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isDataSavingNeeded() {
        return agent.isDataSavingNeeded();
    }

    public void sendTrap(TrapInfo info) {
        agent.sendTrap(info);
    }

    public void sendAuthenticationFailureTrap(boolean bTrapsEnabled) {
        agent.sendAuthenticationFailureTrap(bTrapsEnabled);
    }

    public void sendColdStartTrap(boolean bTrapsEnabled) {
        agent.sendColdStartTrap(bTrapsEnabled);
    }

    /**
     * The id is read before the field is cleared, since it cannot be fetched once the reference is
     * gone.
     */
    public void releaseAgent() {
        int id = agent.getAgentId();
        agent = null;
        listeners.agentReleased(id);
    }

    public void addEngineListener(EngineListener listener) {
        listeners.addListener(listener);
    }

    public void removeEngineListener(EngineListener listener) {
        listeners.removeListener(listener);
    }

     public AgentState getCurrentState() {
        //TODO not synchronized
        if (agent == null)
            return AgentState.Null;
        else
            return agent.getCurrentState();
    }

}
