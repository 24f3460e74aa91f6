package com.renvaza.apps.simulator.mibsim;

import com.renvaza.apps.simulator.mibsim.agent.AgentEvent;
import com.renvaza.apps.simulator.mibsim.agent.AgentListener;
import com.renvaza.apps.simulator.mibsim.agent.AgentState;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgent;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapInfo;
import com.renvaza.apps.simulator.mibsim.agent.configuration.BaseConfiguration;
import com.renvaza.common.utils.Oid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * This class is responsible of running the simulator in console mode. Here
 * are implemented all the action necessary to run the MIB based SNMP agent.
 */
class ConsoleSimulator implements AgentListener {
	/**
	 * Used for generic trap send.
	 */
	private int genericTrapIndex = -1;
	/**
	 * It is used for storing the current agent settings. They are loaded on
	 * "load" command.
	 */
	private SnmpAgentSettings crtSettings = null;
	/**
	 * The actual SNMP MIB based agent
	 */
	private SnmpAgent agent = null;

	private static final Logger LOGGER = Logger
			.getLogger(ConsoleSimulator.class.getName());

	/**
	 * This method does nothing. Default constructor.
	 */
	public ConsoleSimulator() {
		;
	}

	/**
	 * Start console.
	 */
	public void startConsole() {
		/*
		 * Creates the agent object.
		 */
		createNewAgent();
		/**
		 * This runnable is used to handle console input. The loop will
		 * wait for various commands from console and will delegate to specific
		 * handlers process(String s).
		 */
		Runnable runbl = new Runnable() {

			/**
			 * Used for stopping the loop. Controlled by "quit"
			 * command.
			 */
			private boolean running = true;

			public synchronized boolean isRunning() {
				return running;
			}

			/**
			 * Set execution flag.
			 *
			 * @param running
			 *            true is flag is on, false otherwise.
			 */
			public synchronized void setRunning(boolean running) {
				this.running = running;
			}

			public void run() {

				try {
					BufferedReader in = new BufferedReader(
							new InputStreamReader(System.in));
					String str = "";/*
									 * str instantiation is needed for first
									 * while loop evaluation.
									 */
					System.err
							.println(" Type \"?\" or \"help\" command for help.\n");
					System.err
							.println("For closing the simulator type \"quit\" command.\n");
					// The loop ends on end of input, when readLine returns null, or once "quit"
					// clears the running flag. Either way the thread finishes and the prompt is no
					// longer shown.
					while (str != null && isRunning()) {
						System.out.print("> ");
						str = in.readLine();
						if (str != null) {
							process(str);
						}
					}
				} catch (IOException e) {

					LOGGER.log(Level.SEVERE,
							"Could not start console reader.", e);
				}
			}

			/**
			 * Handle the console input.
			 *
			 * @param command
			 *            - input from console interpreted as a command.
			 */
			private void process(String command) {

				// The state is read once, before dispatch, and every branch below decides on this
				// snapshot. It does not re-read the agent.
				AgentState agentState = agent.getCurrentState();
				// Quitting is refused while the agent is in any state other than Stopped or New,
				// so the console cannot close during a start.
				if ("quit".equals(command)) {
					if (agentState == AgentState.Stopped
							|| agentState == AgentState.New) {
						/*
						 * If agent state requires, we close the console and in
						 * the same time we prevent close during agent start.
						 */
						setRunning(false);
					} else {
						LOGGER.warning("Agent is running; please stop it first.");
					}
				} else if ("?".equals(command) || "help".equals(command)) {
					/*
					 *Displays the console help.
					 */
					displayCliUsage();
				} else if ("start".equals(command)) {
					// Start is a two-step sequence. Only initAgent is called here. startAgent
					// follows from the agentInitialised callback, so "start" only works from New
					// with settings already loaded.
					if (agentState == AgentState.New) {

						if (crtSettings == null) {
							LOGGER.warning("Settings not loaded.");
							return;
						}
						/*
						 * Asks the agent to initialize itself.
						 */
						agent.initAgent(crtSettings);
					} else
						LOGGER.warning("Agent is not stopped.");
				} else if ("stop".equals(command)) {
					if (agentState == AgentState.Running) {
						/*
						 * Asks the agent to stop.
						 */
						agent.stopAgent();
					} else
						LOGGER.warning("Agent is not running.");
				} else if (command.startsWith("load")) {

					if (agentState == AgentState.New) {
						// The single character after "load" is dropped as the separator, so "load
						// my.cfg" gives "my.cfg". A bare "load" throws on substring, and the catch
						// below logs that failure.
						try {
							/*
							 * The command must be formatted:
							 * "load configFile"
							 */
							String configFileName = command
									.substring(("load").length() + 1);
							/*
							 * Get the configuration.
							 */
							BaseConfiguration configuration = MibSimAppl
									.getConfig(configFileName);
							// crtSettings is replaced only when loading succeeds. A failed load
							// keeps the settings from the previous successful load.
							crtSettings = (SnmpAgentSettings) configuration
									.getConfig();
							LOGGER.info("Config successfully loaded.");
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,
									"Config could not be loaded.", e);

						}
					} else {
						System.err
								.println("Agent is running; please stop it first.");
					}
				} else if ("send generic trap".equals(command)) {
					if (agentState == AgentState.Running) {
						agent.sendTrap(getNextGenericTrap());
					} else {
						LOGGER.warning("Agent is not running; please start it first.");
					}
				} else if (command.startsWith("send specific trap")) {
					/*
					 * We must parse the command because it has parameters:
					 * "send specific trap oid 1"
					 */
					Pattern pattern = Pattern
							.compile("send specific trap\\s(\\.?[0-9]+(?:\\.[0-9]+)*)\\s([0-9]+)");

					Matcher matcher = pattern.matcher(command);

					if (!matcher.matches()) {

						LOGGER.warning("Invalid send specific format.");
						return;
					}
					/*
					 * trapOid group.
					 */
					Oid oid = new Oid(matcher.group(1));
					/*
					 * specific group;
					 */
					int specific;
					try {
						specific = Integer.parseInt(matcher.group(2));
					} catch (NumberFormatException e) {
						LOGGER.warning("Invalid send specific format.");
						return;
					}

					TrapInfo trapInfo = new TrapInfo();
					// Generic type 6 is the SNMPv1 enterpriseSpecific trap, so the specific number
					// and enterprise OID are what identify it.
					trapInfo.setGeneric(6);
					trapInfo.setSpecific(specific);
					trapInfo.setEnterpriseOid(oid);

					// The format is checked before the agent state. A malformed command is
					// reported even when the agent is stopped.
					if (agentState == AgentState.Running) {
						agent.sendTrap(trapInfo);
					} else {
						LOGGER.warning("Agent is not running; please start it first.");
					}
				} else if ("send auth failed".equals(command)) {

					if (agentState == AgentState.Running) {
						agent.sendAuthenticationFailureTrap(true);
					} else {
						LOGGER.warning("Agent is not running; please start it first.");
					}
				} else if ("send cold start".equals(command)) {

					if (agentState == AgentState.Running) {
						agent.sendColdStartTrap(true);
					} else {
						LOGGER.warning("Agent is not running; please start it first.");
					}
				} else {

					// An empty line still splits into one empty element, so cmd[0] always exists.
					String[] cmd = command.split(" ");
					LOGGER.log(Level.WARNING,
							"Invalid command or illegal usage of \"{0}\".",
							cmd[0]);
				}
			}
		};

		// The console runs on its own thread, so startConsole returns as soon as the thread is
		// started.
		new Thread(runbl).start();

	}

	/**
	 * Prints the console command help.
	 */
	private void displayCliUsage() {

		StringBuilder output = new StringBuilder("       Avaliable commands: \n");
		output.append(" ============================ \n")
				.append("start                 starts the agent  (should be used after config is loaded only).\n")
				.append("stop                  stop the agent. \n")
				.append("load config           where \"config\" is config file name;\n")
				.append("                      could be just file name and the application assume that\n")
				.append("                      is located into application folder or could be a path and\n")
				.append("                      the application search it there.\n")
				.append("send cold start       agent will send cold start trap to an existent trap destinations list\n")
				.append("                      if traps are enabled from config file\n")
				.append("send auth failed      agent will send authentication failure trap to an existent trap destinations list\n")
				.append("                      if traps are enabled from config file\n")
				.append("send generic trap     agent will send one of the following generic traps in the below mentioned order,\n")
				.append("                      if traps are enabled from config file: \n")
				.append("                             cold start trap;\n")
				.append("                             warm start trap;\n")
				.append("                             link down trap;\n")
				.append("                             link up trap;\n")
				.append("                             authenticationfailure  trap;\n")
				.append("                             EGP neighbor loss trap;\n")
				.append("send specific trap oid specificTrapNo \n")
				.append("                      where oid is oid of the trap\n")
				.append("                      specificTrapNo is specific trap number\n")
				.append("                      the agent will send the specific trap trap to an existent trap destinations list\n")
				.append("quit                  quit the simulator (the agent should be stopped before)\n")
				.append("help or ?             will display this help");

		System.err.println(output.toString());

	}

	/**
	 * Return an trap object with one of the generic traps which is different
	 * that specific.
	 *
	 * @return next generic trap.
	 */
	private TrapInfo getNextGenericTrap() {

		// The counter starts at -1, so the first call yields 0. Values cycle 0 to 5, the SNMPv1
		// generic traps in the order listed by the help text.
		synchronized (this) {
			genericTrapIndex++;
		}
		// Past 5 the counter wraps to 0. For example, the seventh call yields 0 again.
		if (genericTrapIndex > 5) {
			genericTrapIndex = 0;
		}
		TrapInfo result = new TrapInfo();
		result.setGeneric(genericTrapIndex);
		result.setSpecific(0);
		return result;
	}

	/**
	 * Create the agent.
	 */
	private void createNewAgent() {

		agent = new SnmpAgent();
		agent.addAgentListener(this);
	}

	/**
	 * Remove the current agent and create a new one.
	 */
	private void releaseAgent() {
		// The old agent is detached before being replaced, so its later events no longer reach
		// this listener. The new agent starts in New, which allows "load", "start" and "quit"
		// again.
		agent.removeAgentListener(this);
		createNewAgent();
	}

	private void handleDataSaveNeeded() {
		LOGGER.info("NOT yet implemented");
	}

	private void handleAgentStopped(boolean successfully) {

		if (successfully) {
			LOGGER.info("Agent successfully stopped.");
		} else {
			LOGGER.warning("Agent stopped by malfunction.");
		}
		if (agent.isDataSavingNeeded()) {
			handleDataSaveNeeded();
		}
		// The agent is always replaced after a stop, but crtSettings is kept. A following "start"
		// reuses the loaded settings without a new "load".
		releaseAgent();
		LOGGER.info("Agent successfully released.");
	}

	public void agentInitialised(int agentId) {

		// Initialisation completion is what triggers the actual start. Without this call the agent
		// would stay initialised but never run.
		LOGGER.info("Agent successfully initialised.");
		/*
		 * We finish the initialisation to start the agent.
		 */
		agent.startAgent();
	}

	public void agentStarted(int agentId) {

		LOGGER.info("Agent successfully started.");
	}

	public void agentStopped(int agentId) {

		handleAgentStopped(true);
	}

	public void dataSaved(int agentId) {
		LOGGER.info("Internal data successfully saved.");
	}

	public void trapSent(int agentId) {
		LOGGER.info("Trap successfully sent.");
	}

	public void agentEventOccoured(AgentEvent event) {

		int type = event.getType();
		Level level = Level.INFO;
		// Event type 2 logs as WARNING and type 3 as SEVERE. Every other type logs as INFO.
		switch (type) {
		case 2:
			level = Level.WARNING;
			break;
		case 3:
			level = Level.SEVERE;
			break;
		default:
			break;
		}

		// The event must carry a cause, because its message is read unconditionally.
		LOGGER.log(level, "{0} REASON: {1}", new String[] { event.getMessage(),
				event.getCause().getMessage() });

		/*
		 * Release the agent when the event leaves it stopped or new.
		 */
		switch (event.getState()) {
		// Both a Stopped and a New state are handled as an unsuccessful stop, and either replaces
		// the agent.
		case Stopped:
			handleAgentStopped(false);
			break;
		case New:
			handleAgentStopped(false);
			break;
		default:
			break;
		}
	}
}
