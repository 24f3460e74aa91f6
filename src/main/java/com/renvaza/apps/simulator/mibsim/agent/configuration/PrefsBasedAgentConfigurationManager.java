/*
 * Stores agent configurations through the PrefsBasedAgentConfiguration helpers, which keep each
 * configuration as a java.util.prefs node looked up by its name. Every operation first checks by
 * name with existNode or getNode, then creates, rewrites, reads or removes the node. So add
 * refuses a name that is already present, and update, get and delete refuse one that is absent.
 */
package com.renvaza.apps.simulator.mibsim.agent.configuration;

import java.util.List;
import java.util.prefs.Preferences;

public class PrefsBasedAgentConfigurationManager implements ConfigurationManager {
    @Override
    public void addConfiguration (BaseConfiguration configuration)
            throws ConfigurationException
    {
        String name = configuration.getName();
        if ( existConfiguration (name) ) {
            throw new ConfigurationException ("Configuration with name " + configuration.getName () + " already exists.");
        }
        // The existence check above runs first, so a duplicate name never reaches the wrapper
        // whose createNode call persists the incoming configuration.
        PrefsBasedAgentConfiguration config = new PrefsBasedAgentConfiguration (configuration);
        config.createNode ();
    }

    @Override
    public void updateConfiguration (BaseConfiguration configuration)
            throws ConfigurationException
    {
        String name = configuration.getName ();
        if ( existConfiguration (name) ) {
            // Update uses the same wrapper and createNode call as add; only the existence test is
            // inverted.
            PrefsBasedAgentConfiguration config = new PrefsBasedAgentConfiguration (configuration);
            config.createNode ();
        }
        else {
            throw new ConfigurationException ("Configuration with name " + configuration.getName () + " does not exist.");
        }
    }

    @Override
    public BaseConfiguration getConfiguration (String name) throws ConfigurationException {
        BaseConfiguration result = null;
        Preferences node = PrefsBasedAgentConfiguration.getNode (name);
        if (node == null) {
            throw new ConfigurationException ("Configuration with name " + name + " does not exist.");
        }
        // The node returned by getNode is parsed, not the name, so a missing node is reported by
        // the null check above before any parsing starts.
        result = PrefsBasedAgentConfiguration.retrieveConfig (node);
        return result;
    }

    @Override
    public boolean deleteConfiguration (String name) throws ConfigurationException {
        // Returns true on success and throws otherwise; this method never returns false.
        if ( existConfiguration (name) ) {
            PrefsBasedAgentConfiguration.removeNode (name);
            return true;
        }
        else {
            throw new ConfigurationException ("Configuration with name " + name + " does not exist.");
        }
    }

    @Override
    public boolean existConfiguration (String name) throws ConfigurationException {
        return PrefsBasedAgentConfiguration.existNode (name);
    }

    @Override
    public List<String> getAvaliableConfigurations() throws ConfigurationException {
        throw new UnsupportedOperationException ("Not supported yet.");
    }
}
