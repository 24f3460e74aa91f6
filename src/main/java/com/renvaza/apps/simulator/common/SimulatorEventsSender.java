/*
 * Keeps a registry of simulator event listeners and delivers each event to them synchronously, on
 * the thread that calls fireEvent.
 */
package com.renvaza.apps.simulator.common;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class SimulatorEventsSender
{
	/** Holds list of registered simulator event listeners **/
    private List<SimulatorEventListener> listeners = new ArrayList<SimulatorEventListener>();
    
	private final static Logger LOGGER = Logger.getLogger(SimulatorEventsSender.class.getName());
    
    
    
    /**Adds SimulatorEventListener to the sender.*/
    public synchronized void addSimEventListener(SimulatorEventListener listener) {
        // Listeners already present by equals are ignored, so each one receives an event once.
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
    }
    /**Removes the listener from the sender.*/
    public synchronized void removeSimEventListener(SimulatorEventListener listener) {
        listeners.remove(listener);
    }
    
	/** Fires the events to the registered listeners. */
    public void fireEvent(SimulatorEvent event) {
        final List<SimulatorEventListener> tl;
        // The list is copied under the lock, so listeners that add or remove themselves during
        // delivery do not change this round.
        synchronized (this) {
            tl = (List<SimulatorEventListener>) ((ArrayList<SimulatorEventListener>) listeners)
                        .clone();
        }

        final int size = tl.size();

        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            SimulatorEventListener listener = tl.get(i);

            // An exception thrown by a listener propagates out of fireEvent and skips the
            // listeners after it.
            listener.eventReceived(event);
        }
    }
}
