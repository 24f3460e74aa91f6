/*
 * A single-agent engine that also manages configurations through a ConfigurationManager the
 * factory picks from the constructor's type argument. The configuration calls delegate to that
 * manager. Success on add, update or delete fires the matching listener callback. A
 * ConfigurationException is logged, passed to configEventOccoured with a message naming the
 * configuration, and swallowed, so getters fall back to null or false. These methods may
 * dereference the listener, so addConfigurationManagerListener must be called first.
 */
package com.renvaza.apps.simulator.mibsim.agent.engine;

import com.renvaza.apps.simulator.mibsim.agent.configuration.BaseConfiguration;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationException;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManager;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManagerFactory;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManagerHandler;
import com.renvaza.apps.simulator.mibsim.agent.configuration.ConfigurationManagerListener;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

    public class Simulator extends EngineImpl implements ConfigurationManagerHandler{

    private final ConfigurationManager confManager;
    private ConfigurationManagerListener confMgrlistener;
    private static final Logger LOGGER =  Logger.getLogger(Simulator.class.getName());

    public Simulator(int configurationType) {
        confManager = ConfigurationManagerFactory.getConfigurationManager(configurationType);
    }

    /**
     * configurationAdded fires only after the manager accepts the configuration; update and delete
     * below follow the same pattern.
     */
    public void addConfiguration(BaseConfiguration configuration) {
        try {
            confManager.addConfiguration(configuration);
            confMgrlistener.configurationAdded();
        } catch (ConfigurationException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            confMgrlistener.configEventOccoured("Configuration " + configuration.getName() + " could not be added.", ex);
        }
    }

    public void updateConfiguration(BaseConfiguration configuration) {
       try {
           confManager.updateConfiguration(configuration);
           confMgrlistener.configurationUpdated();
        } catch (ConfigurationException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            confMgrlistener.configEventOccoured("Configuration " + configuration.getName() + " could not be updated.", ex);
        }
    }


    public void requestConfiguration(String name) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteConfiguration(String name) {
        try {
            confManager.deleteConfiguration(name);
            confMgrlistener.configurationDeleted();
        } catch (ConfigurationException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            confMgrlistener.configEventOccoured("Configuration " + name + " could not be deleted.", ex);
        }
    }

    /**
     * A failed lookup returns null after reporting, so a null result may mean either a failure or
     * the manager's own answer.
     */
    public BaseConfiguration getConfiguration(String name) {
        BaseConfiguration result = null;
        try {
            result = confManager.getConfiguration(name);
        } catch (ConfigurationException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            confMgrlistener.configEventOccoured("Configuration " + name + " could not be retrieved.", ex);
        }
        return result;
    }

    /**
     * A failure is answered as false, the same as a missing configuration.
     */
    public boolean existConfiguration(String name) {
        boolean result = false;
        try {
            result = confManager.existConfiguration(name);
        } catch (ConfigurationException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            confMgrlistener.configEventOccoured("Error while searching configuration " + name + ".", ex);
        }
        return result;
    }

    /**
     * A failure leaves the result null, not an empty list.
     */
    public List<String> getAvaliableConfigurations() {
        List<String> result = null;
        try {
             result = confManager.getAvaliableConfigurations();
        } catch (ConfigurationException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            confMgrlistener.configEventOccoured("Configurations names could not be retrieved.", ex);
        }
        return result;
    }


    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void addConfigurationManagerListener(ConfigurationManagerListener listener) {
        confMgrlistener = listener;
    }

    /**
     * The argument is ignored: whichever listener is set is cleared.
     */
    public void removeConfigurationManagerListener(ConfigurationManagerListener listener) {
        confMgrlistener = null;
    }
}
