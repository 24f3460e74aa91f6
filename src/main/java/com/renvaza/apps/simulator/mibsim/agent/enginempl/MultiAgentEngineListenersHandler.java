/*
 * Holds the MultiAgentEngineListener objects for one engine and relays each engine notification to
 * all of them. Registration ignores a listener already present by equals, and removal drops the
 * match; both are synchronized. Each notify method copies the list under the lock and then calls
 * the listeners outside it, in registration order. A slow or re-entrant listener therefore does
 * not block registration, and a listener added mid-notification first hears the next event. An
 * exception thrown by one listener ends the loop, so later listeners miss that event.
 */
package com.renvaza.apps.simulator.mibsim.agent.enginempl;

import com.renvaza.apps.simulator.mibsim.agent.AgentEvent;

import java.util.ArrayList;
import java.util.List;

public class MultiAgentEngineListenersHandler{
    private List<MultiAgentEngineListener> listeners = new  ArrayList<MultiAgentEngineListener>();

    public synchronized void addListener(MultiAgentEngineListener listener) {
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    public synchronized void removeListener(MultiAgentEngineListener listener) {
        listeners.remove(listener);
    }

    public List<MultiAgentEngineListener> getListenersList() {
        List<MultiAgentEngineListener> result;
        synchronized (this) {
            // ArrayList.clone is a shallow copy: the listener objects are shared and only the list
            // is new, so later edits to listeners do not affect a loop already running over
            // result.
            result = (ArrayList<MultiAgentEngineListener>)((ArrayList<MultiAgentEngineListener>)listeners).clone();
       }
       return result;
    }

    public void agentReleased(String configName) {
        List<MultiAgentEngineListener> listenersLst = getListenersList();
        for(MultiAgentEngineListener crt:listenersLst) {
            crt.agentReleased(configName);
        }
    }
    public void unknownAgent(String configName) {
       List<MultiAgentEngineListener> listenersLst = getListenersList();
        for(MultiAgentEngineListener crt:listenersLst) {
            crt.unknownAgent(configName);
        }
    }

    /**
     * The reason text is passed through unchanged from the caller, such as the REMOVAL refusal in
     * MultiAgentEngineImpl.
     */
    public void operationNotAllowedOnAgent(String configName, AgentOperation operation, String reason) {
       List<MultiAgentEngineListener> listenersLst = getListenersList();
       for(MultiAgentEngineListener crt:listenersLst) {
            crt.operationNotAllowedOnAgent(configName,operation,reason);
       }
    }

    public void agentStarted(String configName) {
       List<MultiAgentEngineListener> listenersLst = getListenersList();
       for(MultiAgentEngineListener crt:listenersLst) {
            crt.agentStarted(configName);
       }
    }

    public void agentStopped(String configName) {
       List<MultiAgentEngineListener> listenersLst = getListenersList();
        for(MultiAgentEngineListener crt:listenersLst) {
            crt.agentStopped(configName);
        }
    }

    public void dataSaved(String configName) {
       List<MultiAgentEngineListener> listenersLst = getListenersList();
       for(MultiAgentEngineListener crt:listenersLst) {
            crt.dataSaved(configName);
       }
    }

    public void agentEventOccoured(String configName, AgentEvent event) {
       List<MultiAgentEngineListener> listenersLst = getListenersList();
       for(MultiAgentEngineListener crt:listenersLst) {
            crt.agentEventOccoured(configName,event);
       }
    }

    public void trapSent(String configName) {
        List<MultiAgentEngineListener> listenersLst = getListenersList();
        for (MultiAgentEngineListener crt : listenersLst) {
            crt.trapSent(configName);
        }
    }
}
