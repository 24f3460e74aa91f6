package com.renvaza.apps.simulator.common;

/**
 * Called on the thread that fires the event, outside the sender's lock.
 */
public interface SimulatorEventListener
{
	/**Informs the listeners that an event occured**/
	void eventReceived(SimulatorEvent e);
}
