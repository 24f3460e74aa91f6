/*
 * Manages configurations stored as conf_<name>.properties files in the working directory, leaving
 * file naming, writing and parsing to PropsBasedAgentConfiguration. Each name-based operation
 * first resolves the file with existConfigFile, which scans the folder listing for the exact
 * expected file name, then creates, rewrites, reads or deletes that file. Listing turns every
 * matching file name back into a configuration name, and a separate entry point reads a
 * configuration from any readable file path.
 */
package com.renvaza.apps.simulator.mibsim.agent.configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PropsBasedAgentConfigurationManager implements ConfigurationManager {

    @Override
    public void addConfiguration (BaseConfiguration configuration)
            throws ConfigurationException
    {
       String configName = configuration.getName ();
        // The existence check means add never overwrites an existing configuration file.
        if ( !existConfiguration (configName) ) {
            PropsBasedAgentConfiguration config = new PropsBasedAgentConfiguration (configuration);
            config.createConfigFile ();
        }
        else {
            throw new ConfigurationException ("Configuration with name " + configuration.getName () + " already exists.");
        }
    }

    @Override
    public void updateConfiguration (BaseConfiguration configuration)
            throws ConfigurationException
    {
        String configName = configuration.getName ();
        File file = existConfigFile (configName);
        if ( file == null ) {
            throw new ConfigurationException ("Configuration with name " + configuration.getName () + " does not exist.");
        }
        // The delete result is ignored; createConfigFile then opens the same path for writing,
        // which replaces the content either way.
        file.delete();
        PropsBasedAgentConfiguration config = new PropsBasedAgentConfiguration (configuration);
        config.createConfigFile ();
    }

    @Override
    public BaseConfiguration getConfiguration (String name) throws ConfigurationException {
        File file = existConfigFile (name);
        if (file == null) {
            throw new ConfigurationException ("Configuration with name " + name + " does not exist.");
        }
        return PropsBasedAgentConfiguration.retrieveConfig (file);
    }

    @Override
    public boolean deleteConfiguration (String name) throws ConfigurationException {
        File file = existConfigFile (name);
        if (file == null) {
            throw new ConfigurationException ("Configuration with name " + name + " does not exist.");
        }
        // Returns false when the file exists but File.delete could not remove it.
        return file.delete ();
    }

    @Override
    public boolean existConfiguration (String name) throws ConfigurationException {
        File file = existConfigFile (name);
        if (file == null) {
            return false;
        }
        else {
            return true;
        }
    }

    private File existConfigFile (String configName)
            throws ConfigurationException
    {
        File result = null;
        File configFolder = new File(PropsBasedAgentConfiguration.getConfigFolderPath());
        // File.list returns null when the folder is not a directory or cannot be read, and that
        // case is treated as no configuration existing.
        String[] existent = configFolder.list ();
        if ( existent == null ) {
            return result;
        }
        String propFileName = PropsBasedAgentConfiguration.getConfigFileName (configName);
        for ( int i = 0; i < existent.length; i++) {
            // Names are compared exactly, so the match is case-sensitive even on file systems that
            // are not.
            if ( existent [i].equals (propFileName) ) {
                result = new File (configFolder,existent [i]);
            }
        }
        return result;
    }
    
    @Override
    public List<String> getAvaliableConfigurations ()
            throws ConfigurationException
    {
        List<String> result = null;
        File configFolder = new File(PropsBasedAgentConfiguration.getConfigFolderPath());
        String[] existent = configFolder.list ();
        if ( existent == null ) {
            // Callers get null, not an empty list, when the folder cannot be listed.
            return result;
        }
        result = new ArrayList<String>();
        for ( int i = 0; i < existent.length; i++) {
            try {
                // Files that do not fit the conf_ naming pattern throw IllegalArgumentException
                // and are skipped, so only configuration files contribute names.
                String name = PropsBasedAgentConfiguration.getConfigNameFromFileName (existent[i]);
                result.add (name);
            }
            catch (IllegalArgumentException ile) { }
        }
        return result;
    }
    
    public BaseConfiguration getConfigurationFromExternalFile (String fileName)
            throws ConfigurationException
    {
        File file = new File (fileName);
        // The path is not limited to the configuration folder; a file whose name does not fit the
        // pattern loads with a null name.
        if ( file.exists () && file.isFile () && file.canRead () ) {
            return PropsBasedAgentConfiguration.retrieveConfig (file);
        }
        else {
            throw new ConfigurationException ("Could not access file " + fileName );
        }
    }
}
