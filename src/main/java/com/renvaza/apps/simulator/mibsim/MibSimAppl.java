package com.renvaza.apps.simulator.mibsim;

import com.renvaza.apps.simulator.common.Logging;
import com.renvaza.apps.simulator.common.gui.GuiUtils;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.configuration.BaseConfiguration;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationException;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManager;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManagerFactory;
import com.renvaza.apps.simulator.mibsim.agent.configuration.PropsBasedAgentConfiguration;
import com.renvaza.apps.simulator.mibsim.agent.configuration.PropsBasedAgentConfigurationManager;
import com.renvaza.apps.simulator.mibsim.agent.engine.Simulator;
import com.renvaza.apps.simulator.mibsim.agent.gui.MainView;

import java.io.File;

import javax.swing.SwingUtilities;

// *****************************************************************************
/**
 * <p>
 * Entry point of this SNMP agent application. From here the execution can go
 * in:
 * <ul>
 *    <li>GUI mode;</li>
 *    <li>console mode;</li>
 *    <li>deamon mode.</li>
 * </ul>
 *</p>
 */
// ****************************************************************************
public class MibSimAppl {

	/**
	 * Configuration argument flag
	 */
	private static final String CONF_STR = "-conf";
	/**
	 * Represents the argument for remove the GUI
	 */
	private static final String GUI_DISABLED_STR = "-console";
	/*
	 * Configuration manager used to load the configurations.
	 */
	private static ConfigurationManager confManager = ConfigurationManagerFactory
			.getConfigurationManager(ConfigurationManagerFactory.PROPS_TYPE);
	/**
	 * The SNMP agent settings for initialisation.
	 */
	private SnmpAgentSettings settings = null;
	/**
	 * Configuration file name if it is found out.
	 */
	private String configFileName = "";
	/**
	 * Flag for processing the argument of the application startup. Set to
	 * true when no arguments are given.
	 */
	private boolean guiEnabled;

	/**
	 * Returns true if the GUI is enabled.
	 *
	 * @return isGuiEnabled
	 */
	public boolean isGuiEnabled() {
		return guiEnabled;
	}

	/**
	 * Set the flag for the GUI.
	 *
	 * @param guiEnabled
	 *            the guiEnabled to set
	 */
	public void setGuiEnabled(boolean guiEnabled) {
		this.guiEnabled = guiEnabled;
	}

	/**
	 * Construct SNMP agent simulator application.
	 * @param args key-value attributes of the application.
	 */
	private MibSimAppl(String[] args) {

		settings = null;

		init(args);
	}

	/**
	 * Application initialisation. Here is done only parsing arguments
	 */
	public final void init(String[] args) {
		/*
		 * Arguments parsing.
		 */
		parseArguments(args);
	}

	// ****************************************************************************
	/**
	 * Entry of SNMP agent simulator application.
	 */
	// ****************************************************************************
	public static void main(String[] args) throws Exception {

		Logging.configure();

		// Create the MibSimAppl object and run it
		MibSimAppl appl = new MibSimAppl(args);

		// Short pause before starting
		Thread.sleep(100);
		appl.start();
	}

	/**
	 * Start the application
	 */

	private void start() throws Exception {

		if (isGuiEnabled()) {
			/*
			 * GUI starter.
			 */
			startAgentGui();

		} else
			startConsoleAgent();
	}

	/**
	 * Start AgentSimulator Console
	 */
	private void startCliAgent() throws Exception {

		/*
		 * Creates the console.
		 */
		ConsoleSimulator console = new ConsoleSimulator();
		/*
		 * Starts physically the console.
		 */
		console.startConsole();

	}

	/**
	 * Starts the agent in daemon mode.
	 *
	 * @throws Exception
	 *             - if exception occur
	 */
	private void startDaemonAgent() throws Exception {

		/*
		 * Load the agent settings.
		 */
		BaseConfiguration configuration = getConfig(configFileName);
		settings = (SnmpAgentSettings) configuration.getConfig();

		/*
		 * Put the settings into the SNMP agent daemon and start it.
		 */
		DaemonSimulator daemon = new DaemonSimulator();
		daemon.init(settings);
		daemon.startDaemon();
	}

	/**
	 * Starts the agent in daemon or CLI mode regarding the options in command.
	 *
	 * @throws Exception
	 *             - if exception occur
	 */
	private void startConsoleAgent() throws Exception {

		// With no -conf value the interactive console starts. With one, the agent runs as a daemon
		// using that file.
		if (configFileName.equals("")) {
			startCliAgent();
		} else
			startDaemonAgent();

	}

	/**
	 * Start the agent with GUI.
	 */
	private void startAgentGui() {
		/*
		 * Setting up the look and feel of the components.
		 */
		GuiUtils.setSystemLAF();

		// The GUI is built and shown on the Swing event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				/*
				 * Creates the simulator and shows the main window.
				 */
				Simulator simulator = new Simulator(ConfigurationManagerFactory.PROPS_TYPE);
				MainView gui = new MainView(simulator);
				gui.registerItselfAsListener();
				gui.setVisible(true);
			}
		});
	}

	/**
	 * Parse command line arguments.
	 *
	 * @param args
	 *            arguments
	 */
	private void parseArguments(String[] args) {

		int i = -1;

		// Only an empty argument list enables the GUI. Any arguments leave guiEnabled false, so
		// "-conf name" alone already runs without the GUI.
		if (args == null || args.length == 0) {
			guiEnabled = true;
			return;
		}

		try {
			// parse arguments
			while (++i != args.length) {
				if (args[i].equals(GUI_DISABLED_STR))
					guiEnabled = false;
				else if (args[i].equals(CONF_STR)) {

					// "-conf" as the last argument has no value and is rejected.
					if (i + 1 == args.length)
						throw new Exception(CONF_STR
								+ " option require a parameter.");
					configFileName = args[++i];
				} else
					throw new Exception("invalid option " + args[i]);

			}
		} catch (Exception e) {
			System.err.println("Unknown or wrong arguments: " + e.getMessage());
			// usage terminates the process, so no mode is started after an argument error.
			usage();

		}
	}

	/**
	 * Display usage information on the console.
	 */
	public static void usage() {
		System.err.println("[" + GUI_DISABLED_STR + "] GUI wil be disabled\n["
				+ CONF_STR + "] configFileName\n");
		// Called for invalid arguments, so the exit status is 1.
		System.exit(1);
	}

	/**
	 * Check if the config file path represents a local file or another location
	 * on the HD.
	 *
	 * @param fileParameter
	 *            - from $CONF_STR$ application argument.
	 *
	 * @return true if it is local, false otherwise.
	 */
	private static boolean isLocalConfigFile(String fileParameter) {

		// A name without the platform separator counts as a bare file name, and one with it counts
		// as a path.
		int index = fileParameter.lastIndexOf(File.separator);
		if (index == -1)
			return true;
		else
			return false;
	}

	/**
	 * Check if the fileParameter represents a standard configuration name and
	 * the configuration file is located in standard configuration directory.
	 *
	 * @param fileParameter
	 *            - from $CONF_STR$ application argument.
	 *
	 * @return true if it is local, false otherwise.
	 */
	private static boolean isStandardConfigFile(String fileParameter) {

		return PropsBasedAgentConfiguration
				.isStandardConfigFileName(fileParameter);
	}

	/**
	 * Return the configuration loaded from particular file name.
	 *
	 * @param fileParameter
	 *            - the string parameter $CONF-STR$ from application argument.
	 * @return loaded configuration
	 */
	public static BaseConfiguration getConfig(String fileParameter)
			throws ConfigurationException {

		BaseConfiguration configuration = null;
		// Resolution order: a standard name goes to the manager by its derived config name. Any
		// other bare name is looked up in the config folder. A path is used as given.
		if (isLocalConfigFile(fileParameter)) {
			if (isStandardConfigFile(fileParameter)) {
				configuration = confManager
						.getConfiguration(PropsBasedAgentConfiguration
								.getConfigNameFromFileName(fileParameter));
			} else {
				/*
				 * Build the path from the configuration folder +
				 * config fileName.
				 */
				String applPath = PropsBasedAgentConfiguration
						.getConfigFolderPath();
				String configFilePath = applPath + File.separator
						+ fileParameter;
				// This cast requires the manager from the factory to be a
				// PropsBasedAgentConfigurationManager. Otherwise it throws ClassCastException.
				configuration = ((PropsBasedAgentConfigurationManager) confManager)
						.getConfigurationFromExternalFile(configFilePath);

			}

		} else {
			/*
			 * The argument is a path.
			 */
			configuration = ((PropsBasedAgentConfigurationManager) confManager)
					.getConfigurationFromExternalFile(fileParameter);
		}
		return configuration;
	}
}
