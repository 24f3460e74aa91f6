package com.renvaza.apps.simulator.mibsim;

import com.renvaza.apps.simulator.mibsim.agent.SnmpAgent;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;

/**
 * <p>
 * This class is responsible of running the simulator as background application
 *, in daemon mode.
 *
 */
public class DaemonSimulator {
	/**
	 * The SNMP agent
	 */
	private SnmpAgent agent = null;
	/**
	 * SNMP agent settings with data for initialisation.
	 */
	private SnmpAgentSettings settings = null;

	/**
	 * Initialise daemon.
	 *
	 * @param settings
	 *            - SNMP agent settings
	 *
	 */
	public void init(SnmpAgentSettings settings) {
		this.settings = settings;
	}

	/**
	 * Starts the daemon.
	 *
	 * @throws Exception
	 *             - if exception occur
	 */
	public void startDaemon() throws Exception {
		/*
		 * Creates the agent, initialises it with the settings and starts it.
		 */
		agent = new SnmpAgent();
		// init must run first, or null settings are passed on. Unlike the console, no listener is
		// registered, and start is called directly after init rather than from a callback.
		agent.initAgent(settings);
		agent.startAgent();
	}
}
