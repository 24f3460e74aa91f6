/*
 * Adds configuration lookup to the multi-agent engine: a ConfigurationManager picked by the
 * constructor's type argument stores configurations, so agents can be started by name. Lookup
 * failures are logged and answered with null or false rather than thrown. getAgentsInfo joins the
 * stored configurations with the registered agents to describe each loadable configuration,
 * including ones with no agent.
 */
package com.renvaza.apps.simulator.mibsim.agent.enginempl;

import com.renvaza.apps.simulator.mibsim.agent.Agent;
import com.renvaza.apps.simulator.mibsim.agent.AgentState;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.configuration.BaseConfiguration;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationException;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManager;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManagerFactory;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManagerListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MultiAgentSimulator extends MultiAgentEngineImpl {
    private final ConfigurationManager confManager;
    private ConfigurationManagerListener confMgrlistener;
    private static final Logger LOGGER =  Logger.getLogger(MultiAgentSimulator.class.getName());

    public MultiAgentSimulator(int configurationType) {
        confManager = ConfigurationManagerFactory.getConfigurationManager(configurationType);
    }

    /**
     * Returns null after a failed lookup, once the error has been reported to the listener, if
     * one is set.
     */
    public BaseConfiguration getConfiguration(String name) {
        BaseConfiguration result = null;
        try {
            result = confManager.getConfiguration(name);
        } catch (ConfigurationException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            if (confMgrlistener != null) {
                confMgrlistener.configEventOccoured("Configuration " + name + " could not be retrieved.", ex);
            }
        }
        return result;
    }

    /**
     * A lookup error is answered as false, so startAgentForConfiguration(String) then rejects the
     * name as unknown.
     */
    public boolean existConfiguration(String name) {
        boolean result = false;
        try {
            result = confManager.existConfiguration(name);
        } catch (ConfigurationException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            if (confMgrlistener != null) {
                confMgrlistener.configEventOccoured("Error while searching configuration " + name + ".", ex);
            }
        }
        return result;
    }

    /**
     * A failure yields null rather than an empty list.
     */
    public List<String> getAvaliableConfigurations() {
        List<String> result = null;
        try {
             result = confManager.getAvaliableConfigurations();
        } catch (ConfigurationException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            if (confMgrlistener != null) {
                confMgrlistener.configEventOccoured("Configurations names could not be retrieved.", ex);
            }
        }
        return result;
    }

    /**
     * Rejects an unknown name with IllegalArgumentException, then loads the configuration and
     * passes it to the inherited start, which refuses a name that already has an agent. Example: a
     * stored configuration that is already started produces an operationNotAllowedOnAgent STARTING
     * notice, not a second agent.
     */
    public void startAgentForConfiguration(String configName) {
        if(!existConfiguration(configName)) {
            throw new IllegalArgumentException(" Configuration with name " + configName + " does not exist");
        }
        startAgentForConfiguration(getConfiguration(configName));
    }

    /**
     * Builds one AgentInfo per loadable configuration, in the order the manager lists them. Ports
     * come from the stored SnmpAgentSettings, while state and the save flag come from the
     * registered agent and default to AgentState.Null and false when there is none. Example: a
     * configuration never started is listed with state Null, its configured ports and false.
     */
    public List<AgentInfo> getAgentsInfo() {
        List<AgentInfo> result = new LinkedList<AgentInfo>();
        for (Iterator<String> configurations = getAvaliableConfigurations().iterator(); configurations.hasNext();) {
            String configName = configurations.next();
            BaseConfiguration config = getConfiguration(configName);
            // a configuration that could not be loaded is left out of the list
            if (config == null) {
                continue;
            }
            // The settings must be SnmpAgentSettings with trap sender settings present, or the
            // cast or call throws and the whole listing fails.
            int snmpPort = ((SnmpAgentSettings)config.getConfig()).getPort();
            int trapSenderPort = ((SnmpAgentSettings)config.getConfig()).getTrapSenderSettings().getPort();
            Agent agentForConfig = getAgentForConfiguration(configName);
            AgentState state = AgentState.Null;
            boolean isDataSaveNeeded = false;
            if (agentForConfig != null) {
                state = agentForConfig.getCurrentState();
                isDataSaveNeeded = agentForConfig.isDataSavingNeeded();
            }
            result.add(new AgentInfo(configName,state,snmpPort,trapSenderPort,isDataSaveNeeded));
        }
        return result;
    }
}
