package com.renvaza.apps.simulator.mibsim.agent.configuration;

/**
 * Interface to be implemented by any entity interested in the behavior of its
 * configuration manager..
 *
 */
public interface ConfigurationManagerListener {

    /**
     * Called when an existing configuration was modified.
     */
    void configurationUpdated();

    /**
     * Called when a new configuration has been added.
     */
    void configurationAdded();

    /**
     * Called when one of the existing configuration was deleted.
     */
    void configurationDeleted();

    /**
     * Called when an exceptional event occoured.
     *
     * @param msg String
     * @param th the offending exception.
     */
    void configEventOccoured(String msg, Throwable th);
}
