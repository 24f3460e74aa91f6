/*
 * Stores and loads agent configurations as nodes under the user root of java.util.prefs, one node
 * per configuration at PREFS_PATH_KEY followed by its name. createNode rewrites the node for this
 * object's name and settings. retrieveConfig rebuilds a configuration from a node, using defaults
 * for missing keys and taking the name from the node path. The static existNode, getNode and
 * removeNode helpers check, look up and delete nodes by name, and each BackingStoreException is
 * logged and rethrown as ConfigurationException.
 */
package com.renvaza.apps.simulator.mibsim.agent.configuration;

import com.renvaza.apps.simulator.common.SnmpAuth;
import com.renvaza.apps.simulator.common.SnmpCredentials;
import com.renvaza.apps.simulator.common.SnmpEncr;
import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;
import com.renvaza.apps.simulator.mibsim.agent.TrapDestination;
import com.renvaza.apps.simulator.mibsim.agent.TrapSenderSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PrefsBasedAgentConfiguration extends AgentConfiguration {

    /**
     * Ends with a slash so that names are appended directly; a name containing slashes addresses a
     * deeper node.
     */
    protected static String PREFS_PATH_KEY = "/Renvaza/appls/agent-simulator/config/";
    private static final Logger LOGGER = Logger.getLogger(PrefsBasedAgentConfiguration.class.getName());

    protected PrefsBasedAgentConfiguration() {
    }

    /**
     * Shares the other configuration's settings object rather than copying it; a config that is
     * not SnmpAgentSettings fails the cast with ClassCastException.
     */
    protected PrefsBasedAgentConfiguration(BaseConfiguration configuration) {
        this.settings = (SnmpAgentSettings) configuration.getConfig();
        this.name = configuration.getName();
    }

    /**
     * Needs both name and settings set first; Preferences.put rejects null values with
     * NullPointerException, so the dump path and the credential strings must be non-null.
     */
    public void createNode() throws ConfigurationException {
        if (name == null) {
            throw new IllegalStateException("Node name was not yet initialised");
        }
        // Deleting the old node first drops keys that the new settings no longer write, such as
        // trapdest2 when the destination list shrinks from three entries to two.
        removeNode(name);
        Preferences result = Preferences.userRoot().node(PREFS_PATH_KEY + name);
        // Written with putLong but read back with getInt; preferences keep the value as text, so a
        // port such as 161 survives the round trip.
        result.putLong(PORT_KEY, settings.getPort());
        result.putBoolean(REACH_KEY, settings.isReachable());
        result.putBoolean(V1_ENA_KEY, settings.isV1Enabled());
        result.putBoolean(V2_ENA_KEY, settings.isV2Enabled());
        result.putBoolean(V3_ENA_KEY, settings.isV3Enabled());
        result.putBoolean(QUIET_KEY, settings.isQuiet());
        result.put(DUMP_FILE_KEY, settings.getDumpFilepath());
        
        List<TrapDestination> destinations=settings.getTrapSenderSettings().getTrapDestinations();
        // Indexes follow list order, giving keys trapdest0, trapdest1 and so on; each value is the
        // destination's toString, which retrieveConfig parses with getFromSavedFormat.
        for(int i=0; i<destinations.size(); i++){
            result.put(TRAP_DEST_KEY + i, destinations.get(i).toString());
        }
        result.putBoolean(TRAPS_ENA_KEY, settings.getTrapSenderSettings().isEnabled());
        result.putBoolean(COLD_STARTUP_ENA_KEY, settings.getTrapSenderSettings().isSendColdStartupEnabled());
        result.putBoolean(AUTH_FAILED_ENA_KEY, settings.getTrapSenderSettings().isSendAuthFailedEnabled());
        result.putBoolean(TRAP_V2_FORMAT_ENA_KEY, settings.getTrapSenderSettings().isTrapV2Format());
        result.putInt(TRAP_SEND_PORT_KEY, settings.getTrapSenderSettings().getPort());
        result.putBoolean(DELAY_ENA_KEY, settings.isDelayEnabled());
        result.putInt(MAX_DELAY_KEY, settings.getMaxDelayMs());
        result.putBoolean(RND_DELAY_ENA_KEY, settings.isRandomDelay());
        result.putInt(RESOLVERS_NO_KEY, settings.getMaxResolversNo());
        result.put(READ_COMM_KEY, settings.getSnmpCredentials().getReadCommunity());
        result.put(WRITE_COMM_KEY, settings.getSnmpCredentials().getWriteCommunity());
        result.put(USER_NAME_KEY, settings.getSnmpCredentials().getUsername());
        result.put(PASSWD_KEY, settings.getSnmpCredentials().getPassword());
        result.put(AUTH_KEY, settings.getSnmpCredentials().getAuthentication().toString());
        result.put(ENCR_KEY, settings.getSnmpCredentials().getEncryption().toString());
        result.put(ENCR_PASS_KEY, settings.getSnmpCredentials().getEncryptionPassword());
        result.putBoolean(STAT_ENA_KEY, settings.isStatisticsEnabled());
    }

    public static boolean existNode(String nodeName) throws ConfigurationException {
        try {
            return Preferences.userRoot().nodeExists(PREFS_PATH_KEY + nodeName);
        } catch (BackingStoreException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw new ConfigurationException("BackingStoreException while checking " + nodeName + " node existence");
        }
    }

    public static Preferences getNode(String nodeName) throws ConfigurationException {
        // Checked first because Preferences.node would create a missing node; an absent name
        // returns null instead.
        if (existNode(nodeName)) {
            return Preferences.userRoot().node(PREFS_PATH_KEY + nodeName);
        }
        return null;
    }

    /**
     * Returns false when no such node exists, and true after the node is removed.
     */
    public static boolean removeNode(String nodeName) throws ConfigurationException {
        Preferences node = getNode(nodeName);
        if (node == null) {
            return false;
        }
        remove(node);
        return true;
    }

    /**
     * Removes the node together with its keys and children, then flushes so the removal is written
     * out.
     */
    private static void remove(Preferences node) throws ConfigurationException {
        try {
            node.removeNode();
            node.flush();
        } catch (BackingStoreException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw new ConfigurationException("BackingStoreException while removing old " + getNodeName(node) + " node instance ");
        }
    }

    /**
     * Every key read here has a default, so a node missing some keys still loads; the port
     * defaults to 161, and the dump path and both passwords default to empty strings.
     */
    public static PrefsBasedAgentConfiguration retrieveConfig(Preferences pref) throws ConfigurationException {
        PrefsBasedAgentConfiguration result = new PrefsBasedAgentConfiguration();

        SnmpAgentSettings settings = new SnmpAgentSettings();
        settings.setPort(pref.getInt(PORT_KEY, 161));
        settings.setReachable(pref.getBoolean(REACH_KEY, SnmpAgentSettings.DEFAULT_REACHABLE_EABLED));
        settings.setV1Enabled(pref.getBoolean(V1_ENA_KEY, SnmpAgentSettings.DEFAULT_V1_ENABLED));
        settings.setV2Enabled(pref.getBoolean(V2_ENA_KEY, SnmpAgentSettings.DEFAULT_V2_ENABLED));
        settings.setV3Enabled(pref.getBoolean(V3_ENA_KEY, SnmpAgentSettings.DEFAULT_V3_ENABLED));
        settings.setQuiet(pref.getBoolean(QUIET_KEY, SnmpAgentSettings.DEFAULT_QUIET_EABLED));
        settings.setDumpFilepath(pref.get(DUMP_FILE_KEY, ""));

        settings.setDelayEnabled(pref.getBoolean(DELAY_ENA_KEY, SnmpAgentSettings.DEFAULT_DELAY_ENABLED));
        settings.setMaxDelayMs(pref.getInt(MAX_DELAY_KEY, SnmpAgentSettings.DEFAULT_MAX_DELAY_VALUE));
        settings.setRandomDelay(pref.getBoolean(RND_DELAY_ENA_KEY, SnmpAgentSettings.DEFAULT_RANDOM_DELAY_ENABLED));
        settings.setMaxDelayMs(pref.getInt(MAX_DELAY_KEY, SnmpAgentSettings.DEFAULT_MAX_DELAY_VALUE));
        settings.setMaxResolversNo(pref.getInt(RESOLVERS_NO_KEY, SnmpAgentSettings.DEFAULT_RESOLVERS_NO_VALUE));

        SnmpCredentials credentials = new SnmpCredentials();
        credentials.setReadCommunity(pref.get(READ_COMM_KEY, SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_READ_COMUNITY));
        credentials.setWriteCommunity(pref.get(WRITE_COMM_KEY, SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_WRITE_COMUNITY));
        credentials.setUsername(pref.get(USER_NAME_KEY, SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_USER_NAME));
        credentials.setPassword(pref.get(PASSWD_KEY, ""));
        String temp = pref.get(AUTH_KEY, SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_AUTHENTICATION.toString());
        // A stored value that matches none of these names leaves whatever authentication the new
        // SnmpCredentials already holds; encryption below works the same way.
        if (SnmpAuth.NoAuth.toString().equals(temp)) {
            credentials.setAuthentication(SnmpAuth.NoAuth);
        } else if (SnmpAuth.MD5.toString().equals(temp)) {
            credentials.setAuthentication(SnmpAuth.MD5);
        } else if (SnmpAuth.SHA.toString().equals(temp)) {
            credentials.setAuthentication(SnmpAuth.SHA);
        }
        temp = pref.get(ENCR_KEY, SnmpCredentials.DEFAULT_SNMP_CREDENTIALS_ENCRIPTION.toString());
        if (SnmpEncr.NoEncr.toString().equals(temp)) {
            credentials.setEncryption(SnmpEncr.NoEncr);
        } else if (SnmpEncr.DES.toString().equals(temp)) {
            credentials.setEncryption(SnmpEncr.DES);
        } else if (SnmpEncr.AES.toString().equals(temp)) {
            credentials.setEncryption(SnmpEncr.AES);
        }
        credentials.setEncryptionPassword(pref.get(ENCR_PASS_KEY, ""));
        settings.setSnmpCredentials(credentials);
        // The settings object is registered here and filled further below; the configuration holds
        // the same reference, so the trap sender settings set later become part of it.
        result.setConfig(settings);

        try {
            String[] keys = pref.keys();
            List<String> trapDestKeys=new ArrayList<>();
            for (int i = 0; i < keys.length; i++) {
                // Collects every key that begins with trapdest; no other key written by createNode
                // has that prefix.
                if (keys[i].startsWith(TRAP_DEST_KEY)) {
                   trapDestKeys.add(keys[i]);
                }
            }
            // Sorting gives the destinations a defined order before parsing, since keys() promises
            // no order; TrapsDestKeysComparator decides that order.
            Collections.sort(trapDestKeys, new TrapsDestKeysComparator());
            List<TrapDestination> destinations=new ArrayList<>();
            for(String key:trapDestKeys){
                destinations.add(TrapDestination.getFromSavedFormat(pref.get(key, "")));
            }
            TrapSenderSettings senderSettings = new TrapSenderSettings();
            // Trap settings fall back to the TrapSenderSettings defaults, so a node with no v2
            // format key yields true.
            senderSettings.setEnabled(pref.getBoolean(TRAPS_ENA_KEY,TrapSenderSettings.DEFAULT_ENABLE_TRAP_SEND));
            senderSettings.setSendColdStartupEnabled(pref.getBoolean(COLD_STARTUP_ENA_KEY,TrapSenderSettings.DEFAULT_SEND_COLD_STARTUP_TRAP_ENABLED));
            senderSettings.setSendAuthFailedEnabled(pref.getBoolean(AUTH_FAILED_ENA_KEY,TrapSenderSettings.DEFAULT_SEND_AUTH_FAILED_TRAP_ENABLED));
            senderSettings.setPort(pref.getInt(TRAP_SEND_PORT_KEY,TrapSenderSettings.DEFAULT_TRAP_SEND_PORT));
            senderSettings.setTrapV2Format(pref.getBoolean(TRAP_V2_FORMAT_ENA_KEY, TrapSenderSettings.DEFAULT_TRAP_V2));
            senderSettings.setTrapDestinations(destinations);
            
            settings.setTrapSenderSettings(senderSettings);
        } catch (BackingStoreException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw new ConfigurationException("BackingStoreException while retrieving data");
        }

        // The name is the path below the prefix; for example, node path
        // "/Renvaza/appls/agent-simulator/config/lab1" gives "lab1".
        result.setName(getNodeName(pref));
        return result;
    }

    /**
     * Returns null for a null node; otherwise it cuts the prefix length off the absolute path, so
     * it gives a meaningful name only for nodes under PREFS_PATH_KEY.
     */
    private static String getNodeName(Preferences node) {
        if (node == null) {
            return (null);
        }
        return node.absolutePath().substring(PREFS_PATH_KEY.length());
    }
}
