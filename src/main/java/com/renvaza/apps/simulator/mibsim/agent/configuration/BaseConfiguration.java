package com.renvaza.apps.simulator.mibsim.agent.configuration;

/**
 * Interface to be implmented by any configuration representation.
 *
 */
public interface BaseConfiguration {

    /**
     * Sets the unique identifier of this configuration.
     *
     * @param name the unique identifier of this configuration.
     */
    void setName(String name);

    /**
     * Insert into this configuration the settings of a SNMPAgent.
     *
     * @param snmpAgentSettings the agent's configuration.
     */
    void setConfig(Object snmpAgentSettings);

    /**
     * Return the unique identifier of this Configuration.
     *
     * @return String the identifier of this Configuration.
     */
    String getName();

    /**
     * Return the configured set of the agent which is to be modified.
     *
     * @return SnmpAgentSettings the settings used by this configuration.
     */
    Object getConfig();
}
