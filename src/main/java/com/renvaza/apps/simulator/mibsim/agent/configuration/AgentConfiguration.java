/*
 * Pairs a configuration name with one agent's SnmpAgentSettings and defines the key names under
 * which subclasses store each setting. setConfig accepts only SnmpAgentSettings, and getConfig
 * hands back that same object, typed as Object.
 */
package com.renvaza.apps.simulator.mibsim.agent.configuration;

import com.renvaza.apps.simulator.mibsim.agent.SnmpAgentSettings;

import java.util.logging.Logger;

public class AgentConfiguration implements BaseConfiguration {

    /**
     * The store and load code both use these key names, so renaming one leaves values stored
     * earlier unread.
     */
    static final String PORT_KEY = "port";
    static final String REACH_KEY = "reachable";
    static final String V1_ENA_KEY = "v1enabled";
    static final String V2_ENA_KEY = "v2enabled";
    static final String V3_ENA_KEY = "v3enabled";
    static final String SET_ENA_KEY = "setenabled";
    static final String QUIET_KEY = "quiet";
    static final String DUMP_FILE_KEY = "file";
    /**
     * Used as a prefix: stored keys append the destination's index, for example trapdest0 and
     * trapdest1.
     */
    static final String TRAP_DEST_KEY = "trapdest";
    static final String DELAY_ENA_KEY = "delayenabled";
    static final String MAX_DELAY_KEY = "maxdelay";
    static final String RND_DELAY_ENA_KEY = "randomdelayenabled";
    static final String RESOLVERS_NO_KEY = "resolversno";
    static final String READ_COMM_KEY = "readcommunity";
    static final String WRITE_COMM_KEY = "writecommunity";
    static final String USER_NAME_KEY = "username";
    static final String PASSWD_KEY = "password";
    static final String AUTH_KEY = "auth";
    static final String ENCR_KEY = "encr";
    static final String ENCR_PASS_KEY = "encrpass";
    static final String STAT_ENA_KEY = "statisticsenabled";
    static final String TRAPS_ENA_KEY = "trapsenabled";
    static final String TRAP_SEND_PORT_KEY = "trapsendport";
    static final String COLD_STARTUP_ENA_KEY = "coldstartupenabled";
    static final String AUTH_FAILED_ENA_KEY = "authfailedenabled";
    static final String TRAP_V2_FORMAT_ENA_KEY = "trapv2formatenabled";
    /**
     * Package-private so that subclasses in this package read and fill it directly.
     */
    SnmpAgentSettings settings;
    String name;
    private static final Logger LOGGER = Logger.getLogger(AgentConfiguration.class.getName());

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setConfig(Object config) {
        // A null config fails this test and then throws NullPointerException from getClass while
        // the message is built; any other type throws IllegalArgumentException naming its class.
        if (config instanceof SnmpAgentSettings) {
            this.settings = (SnmpAgentSettings) config;
        } else {
            throw new IllegalArgumentException("SnmpAgentSettings instance required instead of " + config.getClass().getName());
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getConfig() {
        return settings;
    }
}
