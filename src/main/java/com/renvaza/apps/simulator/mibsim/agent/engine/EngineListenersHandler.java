/*
 * Keeps a duplicate-free list of EngineListener objects and passes agentReleased on to them; edits
 * are synchronized and notifications loop over a copy.
 */
package com.renvaza.apps.simulator.mibsim.agent.engine;

import java.util.ArrayList;
import java.util.List;

public class EngineListenersHandler{
    private List<EngineListener> listeners = new  ArrayList<EngineListener>();

    public synchronized void addListener(EngineListener listener) {
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    public synchronized void removeListener(EngineListener listener) {
        listeners.remove(listener);
    }

    /**
     * Cloning under the lock lets callers iterate without holding it, so a listener may add or
     * remove listeners during a notification without disturbing the loop.
     */
    public List<EngineListener> getListenersList() {
        List<EngineListener> result;
        synchronized (this) {
            result = (ArrayList<EngineListener>)((ArrayList<EngineListener>)listeners).clone();
       }
       return result;
    }

    public void agentReleased(final int agentId) {
        List<EngineListener> listenersLst = getListenersList();
        for(EngineListener crt:listenersLst) {
            crt.agentReleased(agentId);
        }
    }

}
