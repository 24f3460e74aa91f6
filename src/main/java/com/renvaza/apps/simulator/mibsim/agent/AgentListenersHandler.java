/*
 * Keeps the listeners registered with one agent and passes each agent event on to them.
 * Registration changes and the snapshot taken by getListenersList share the instance lock. Each
 * notify method copies the list under that lock, then calls every listener in registration order
 * without holding the lock. As a result, a callback may add or remove listeners without disturbing
 * the loop in progress. If a listener throws, the exception leaves the loop, and listeners after
 * it do not get that event.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds a list of AgentListener-s registered using an agent instance. 
 * 
 * 
 */
public class AgentListenersHandler {

    /**
     * Read or changed only while holding this object's monitor, either through synchronized
     * methods or the block in getListenersList.
     */
    private List<AgentListener> listeners = new ArrayList<AgentListener>();

    public synchronized void addListener(AgentListener aListener) {
        // The check uses equals, so registering the same listener twice is a no-op, and it still
        // receives one callback per event.
        if (listeners.contains(aListener)) {
            return;
        }
        listeners.add(aListener);
    }

    public synchronized void removeListener(AgentListener aListener) {
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(aListener);
    }
    
    public List<AgentListener> getListenersList() {
        synchronized (this) {
            // The shallow clone is a snapshot: later adds or removes do not change a list already
            // returned, and callers can iterate it without the lock.
            return (List<AgentListener>) ((ArrayList<AgentListener>) listeners).clone();            
        }
    }

    /*
     * This method calls for each listener the method agentInitialised
     */
    public void agentInitialized(int aAgentId) {
        // Iterating the snapshot outside the lock keeps a listener's own add or remove call from
        // causing a ConcurrentModificationException here.
        List<AgentListener> listenersLst = getListenersList();
        for (AgentListener crt : listenersLst) {
            crt.agentInitialised(aAgentId);
        }
    }

    public void agentStarted(int aAgentId) {
        List<AgentListener> listenersLst = getListenersList();
        for (AgentListener crt : listenersLst) {
            crt.agentStarted(aAgentId);
        }
    }

    public void agentStopped(int aAgentId) {
        List<AgentListener> listenersLst = getListenersList();
        for (AgentListener crt : listenersLst) {
            crt.agentStopped(aAgentId);
        }
    }
    
    public void dataSaved(int aAgentId) {
        List<AgentListener> listenersLst = getListenersList();
        for (AgentListener crt : listenersLst) {
            crt.dataSaved(aAgentId);
        }
    }
    
    public void agentEventOccoured(AgentEvent aEvent) {
        List<AgentListener> listenersLst = getListenersList();
        for (AgentListener crt : listenersLst) {
            crt.agentEventOccoured(aEvent);
        }
    }

    public void trapSent(int aAgentId) {
        List<AgentListener> listenersLst = getListenersList();
        for (AgentListener crt : listenersLst) {
            crt.trapSent(aAgentId);
        }
    }
}
