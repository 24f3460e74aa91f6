/*
 * Saves one SNMP agent configuration as a java.util.Properties file named conf_<name>.properties
 * in the working directory, and rebuilds a configuration from such a file. createConfigFile
 * flattens the SnmpAgentSettings, its trap sender settings and its SnmpCredentials into string
 * entries keyed by constants inherited from AgentConfiguration, with one numbered entry per trap
 * destination. retrieveConfig reverses this, parsing numbers and booleans back and rebuilding the
 * trap destination list in sorted key order. The static name helpers convert between configuration
 * names, file names and paths using one shared prefix, extension and pattern, so writing and
 * reading agree.
 */
package com.renvaza.apps.simulator.mibsim.agent.configuration;

import com.renvaza.apps.simulator.common.SnmpAuth;
import com.renvaza.apps.simulator.common.SnmpCredentials;
import com.renvaza.apps.simulator.common.SnmpEncr;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapDestination;
import com.renvaza.apps.simulator.mibsim.agent.TrapSenderSettings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropsBasedAgentConfiguration extends AgentConfiguration {

    public static final String CONFIG_FILE_NAME_PREFIX = "conf_";
    public static final String CONFIG_FILE_NAME_EXTENSION = "properties";
    /**
     * Group 1 captures the configuration name, so "conf_lab1.properties" gives "lab1". Because the
     * group is greedy, "conf_a.b.properties" gives "a.b". Names containing whitespace never match,
     * and "conf_.properties" matches with an empty name.
     */
    public static final String CONFIG_FILE_NAME_PATTERN="conf_([^\\s]*)\\."+CONFIG_FILE_NAME_EXTENSION;

    private static final Logger LOGGER = Logger.getLogger(PropsBasedAgentConfiguration.class.getName ());

    /**
     * Left empty for retrieveConfig, which fills settings and name afterwards through setConfig
     * and setName.
     */
    protected PropsBasedAgentConfiguration ()
    {
    }

    protected PropsBasedAgentConfiguration(BaseConfiguration configuration)
    {
        // The cast requires the configuration to carry SnmpAgentSettings; any other payload type
        // fails here with ClassCastException.
        settings = (SnmpAgentSettings) configuration.getConfig();
        name = configuration.getName ();
    }

    public File createConfigFile () throws ConfigurationException
    {
        BufferedOutputStream out = null;

        Properties prop = new Properties ();
        // Numbers and booleans are stored through string concatenation, so a port of 161 becomes
        // "161" and flags become "true" or "false". These are the forms that Integer.parseInt and
        // Boolean.parseBoolean read back in retrieveConfig.
        prop.setProperty (PORT_KEY, "" + settings.getPort ());
        prop.setProperty (REACH_KEY, "" + settings.isReachable ());
        prop.setProperty (QUIET_KEY, "" + settings.isQuiet ());
        prop.setProperty (V1_ENA_KEY, "" + settings.isV1Enabled ());
        prop.setProperty (V2_ENA_KEY, "" + settings.isV2Enabled ());
        prop.setProperty (V3_ENA_KEY, "" + settings.isV3Enabled ());
        prop.setProperty (SET_ENA_KEY, "" + settings.isSetEnabled ());
        prop.setProperty (TRAPS_ENA_KEY, "" + settings.getTrapSenderSettings ().isEnabled ());
        prop.setProperty (COLD_STARTUP_ENA_KEY, "" + settings.getTrapSenderSettings ().isSendColdStartupEnabled ());
        prop.setProperty (AUTH_FAILED_ENA_KEY, "" + settings.getTrapSenderSettings ().isSendAuthFailedEnabled ());
        prop.setProperty (TRAP_SEND_PORT_KEY, "" + settings.getTrapSenderSettings ().getPort ());
        prop.setProperty (TRAP_V2_FORMAT_ENA_KEY, "" + settings.getTrapSenderSettings ().isTrapV2Format ());
        // Properties rejects null values, so a null dump path, or a null credential string below,
        // throws NullPointerException instead of being written.
        prop.setProperty (DUMP_FILE_KEY, settings.getDumpFilepath ());
        prop.setProperty (DELAY_ENA_KEY, "" + settings.isDelayEnabled ());
        prop.setProperty (MAX_DELAY_KEY, "" + settings.getMaxDelayMs ());
        prop.setProperty (RND_DELAY_ENA_KEY, "" + settings.isRandomDelay ());
        prop.setProperty (RESOLVERS_NO_KEY, "" + settings.getMaxResolversNo ());

        prop.setProperty (READ_COMM_KEY, settings.getSnmpCredentials ().getReadCommunity ());
        prop.setProperty (WRITE_COMM_KEY, settings.getSnmpCredentials ().getWriteCommunity ());
        prop.setProperty (USER_NAME_KEY, settings.getSnmpCredentials ().getUsername ());
        prop.setProperty (PASSWD_KEY, settings.getSnmpCredentials ().getPassword ());
        prop.setProperty (AUTH_KEY, settings.getSnmpCredentials ().getAuthentication ().toString ());
        prop.setProperty (ENCR_KEY, settings.getSnmpCredentials ().getEncryption ().toString ());
        prop.setProperty (ENCR_PASS_KEY, settings.getSnmpCredentials ().getEncryptionPassword ());

        List<TrapDestination> destinations = settings.getTrapSenderSettings ().getTrapDestinations ();
        for ( int i = 0; i < destinations.size (); i++) {
            // Each destination gets the base key plus its list index, so three destinations
            // produce suffixes 0, 1 and 2; retrieveConfig finds them again by the key prefix.
            prop.setProperty (TRAP_DEST_KEY + i, destinations.get (i).toString ());
        }
        prop.setProperty (STAT_ENA_KEY, "" + settings.isStatisticsEnabled ());
        try {
            String filePath = getConfigFilePath (name);
            File result = new File (filePath);
            // FileOutputStream replaces any existing file at this path, which lets the same method
            // serve both creation and update.
            out = new BufferedOutputStream (new FileOutputStream (result));
            // The configuration name becomes the header comment of the file and is not read back;
            // on load the name is taken from the file name instead.
            prop.store (out, this.name);
            return result;
        }
        catch (IOException ex) {
            LOGGER.log (Level.SEVERE, ex.getMessage (), ex);
            throw new ConfigurationException("should be edited here");
        }
        finally {
            // The stream is closed on every path, including after a failed store. A failing close
            // is only logged, so it does not replace the returned file or the exception already
            // thrown.
            if (out != null) {
                try {
                    out.close ();
                }
                catch (IOException ex) {
                    LOGGER.info ("exception while closing stream");
                }
            }
        }
    }

    public static PropsBasedAgentConfiguration retrieveConfig (File configFile)
            throws ConfigurationException
    {
        BufferedInputStream in = null;
        try {
            Properties props = new Properties ();
            in = new BufferedInputStream (new FileInputStream (configFile));
            props.load (in);
            PropsBasedAgentConfiguration result = new PropsBasedAgentConfiguration ();
            SnmpAgentSettings settings = new SnmpAgentSettings ();
            // A missing numeric key makes Integer.parseInt throw NumberFormatException, which is
            // not caught here and leaves the method. A missing boolean key simply reads as false.
            settings.setPort (Integer.parseInt (props.getProperty (PORT_KEY)));
            settings.setReachable (Boolean.parseBoolean (props.getProperty (REACH_KEY)));
            settings.setV1Enabled (Boolean.parseBoolean (props.getProperty (V1_ENA_KEY)));
            settings.setV2Enabled (Boolean.parseBoolean (props.getProperty (V2_ENA_KEY)));
            settings.setV3Enabled (Boolean.parseBoolean (props.getProperty (V3_ENA_KEY)));
            settings.setQuiet (Boolean.parseBoolean (props.getProperty (QUIET_KEY)));
            settings.setSetEnabled (Boolean.parseBoolean (props.getProperty (SET_ENA_KEY)));
            settings.setDumpFilepath (props.getProperty (DUMP_FILE_KEY));
            settings.setDelayEnabled (Boolean.parseBoolean (props.getProperty (DELAY_ENA_KEY)));
            settings.setMaxDelayMs (Integer.parseInt (props.getProperty (MAX_DELAY_KEY)));
            settings.setRandomDelay (Boolean.parseBoolean (props.getProperty (RND_DELAY_ENA_KEY)));
            settings.setMaxResolversNo (Integer.parseInt (props.getProperty (RESOLVERS_NO_KEY)));
            SnmpCredentials credentials = new SnmpCredentials ();
            credentials.setReadCommunity (props.getProperty (READ_COMM_KEY));
            credentials.setWriteCommunity (props.getProperty (WRITE_COMM_KEY));
            credentials.setUsername (props.getProperty (USER_NAME_KEY));
            credentials.setPassword (props.getProperty (PASSWD_KEY));
            // Only the exact toString forms of the known enum values are accepted; any other or
            // absent value leaves the authentication unset by this method. The encryption lookup
            // below works the same way.
            String temp = props.getProperty (AUTH_KEY);
            if ( SnmpAuth.NoAuth.toString ().equals (temp) ) {
                credentials.setAuthentication (SnmpAuth.NoAuth);
            }
            else if ( SnmpAuth.MD5.toString ().equals (temp) ) {
                credentials.setAuthentication (SnmpAuth.MD5);
            }
            else if ( SnmpAuth.SHA.toString ().equals (temp) ) {
                credentials.setAuthentication (SnmpAuth.SHA);
            }
            temp = props.getProperty (ENCR_KEY);
            if ( SnmpEncr.NoEncr.toString ().equals (temp) ) {
                credentials.setEncryption (SnmpEncr.NoEncr);
            }
            else if ( SnmpEncr.DES.toString ().equals (temp) ) {
                credentials.setEncryption (SnmpEncr.DES);
            }
            else if ( SnmpEncr.AES.toString ().equals (temp) ) {
                credentials.setEncryption (SnmpEncr.AES);
            }
            credentials.setEncryptionPassword (props.getProperty (ENCR_PASS_KEY));
            settings.setSnmpCredentials (credentials);
            List<String> trapDestKeys = new ArrayList<String> ();
            // The Properties key set has no defined order, so trap destination keys are collected
            // first and sorted with TrapsDestKeysComparator before parsing.
            Iterator<Object> keys = props.keySet ().iterator ();
            while ( keys.hasNext () ) {
                String key = (String) keys.next ();
                // The prefix test accepts every key that starts with the base trap destination
                // key, whatever follows it.
                if ( key.startsWith (TRAP_DEST_KEY) ) {
                    trapDestKeys.add (key);
                }
            }
            Collections.sort (trapDestKeys, new TrapsDestKeysComparator ());
            List<TrapDestination> destinations = new ArrayList<TrapDestination> ();
            for (String key : trapDestKeys) {
                // Each stored string, written by createConfigFile from the destination's toString,
                // is parsed by TrapDestination.getFromSavedFormat.
                destinations.add (TrapDestination.getFromSavedFormat (props.getProperty (key)));
            }
            TrapSenderSettings senderSettings = new TrapSenderSettings ();
            senderSettings.setEnabled (Boolean.parseBoolean (props.getProperty (TRAPS_ENA_KEY)));
            senderSettings.setSendAuthFailedEnabled (Boolean.parseBoolean (props.getProperty (AUTH_FAILED_ENA_KEY)));
            senderSettings.setSendColdStartupEnabled (Boolean.parseBoolean (props.getProperty (COLD_STARTUP_ENA_KEY)));
            senderSettings.setPort (Integer.parseInt (props.getProperty (TRAP_SEND_PORT_KEY)));
            senderSettings.setTrapV2Format (Boolean.parseBoolean (props.getProperty (TRAP_V2_FORMAT_ENA_KEY)));
            senderSettings.setTrapDestinations (destinations);
            settings.setTrapSenderSettings (senderSettings);
            result.setConfig (settings);
            String name = null;
            try {
                // A file outside the naming pattern, such as one loaded from an arbitrary path,
                // raises IllegalArgumentException here. That exception is swallowed, so the
                // configuration is returned with a null name.
                name = getConfigNameFromFileName (configFile.getName ());
            }
            catch (IllegalArgumentException e) {}
            result.setName (name);
            return result;
        }
        catch (IOException ex) {
            LOGGER.log (Level.SEVERE, ex.getMessage (), ex);
            // Read failures are logged and rethrown as ConfigurationException carrying the file
            // name.
            throw new ConfigurationException ("IO Exception while retrieving  " + configFile.getName () + " properties");
        }
        finally {
            if ( in != null ) {
                try {
                    in.close ();
                }
                catch (IOException ex) {
                    LOGGER.info ("exception while closing stream");
                }
            }
        }
    }

    /**
     * by default path is like: user_dir/conf_<name>.properties
     *
     * @param fileName configuration name
     * @return path of the configuration file
     */
    private static String getConfigFilePath (String fileName)
    {
        // For configuration "lab1" and working directory /work, this builds
        // /work/conf_lab1.properties.
        StringBuilder  sb = new StringBuilder (getConfigFolderPath ());
        sb.append (File.separator)
                .append (CONFIG_FILE_NAME_PREFIX)
                .append (fileName)
                .append (".")
                .append (CONFIG_FILE_NAME_EXTENSION);
        return sb.toString();
    }

    public static String getConfigFolderPath ()
    {
        // The JVM working directory is the only configuration folder; both the file writer and the
        // manager's directory scan rely on it.
        return System.getProperty ("user.dir");
    }
    
    public static boolean isStandardConfigFileName (String fileName)
    {
        // The pattern is compiled on each call and must match the whole file name, not just part
        // of it.
        Pattern pat = Pattern.compile (CONFIG_FILE_NAME_PATTERN);
        Matcher mat = pat.matcher (fileName);
        return mat.matches ();
    }
    
    public static String getConfigNameFromFileName (String configFile)
    {
        Pattern pat = Pattern.compile (CONFIG_FILE_NAME_PATTERN);
        Matcher mat = pat.matcher (configFile);
        if ( mat.matches () ) {
            return mat.group (1);
        }
        else {
            // Callers rely on this exception to skip names that do not match, as the directory
            // listing and retrieveConfig do.
            throw new IllegalArgumentException ("Invalid configuration file name provided.");
        }
    }
    
    public static String getConfigFileName (String configName)
    {
        StringBuilder  sb = new StringBuilder ();
        // Produces the bare file name without a folder, so "lab1" gives "conf_lab1.properties";
        // the manager compares this against directory listings.
        sb.append (CONFIG_FILE_NAME_PREFIX)
                .append (configName)
                .append (".")
                .append (CONFIG_FILE_NAME_EXTENSION);
        return sb.toString();
    }
    
    protected static String getFileNameFromPath (String path)
    {
        // Splits only on the platform separator: "/tmp/conf_a.properties" yields
        // "conf_a.properties", and a string with no separator is returned unchanged.
        int index = path.lastIndexOf (File.separator);
        if ( index == -1 ) {
            return path;
        }
        else {
            return path.substring (index + 1);
        }
    }
}
