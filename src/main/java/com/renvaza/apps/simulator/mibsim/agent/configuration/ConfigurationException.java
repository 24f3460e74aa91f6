package com.renvaza.apps.simulator.mibsim.agent.configuration;

/**
 * A configuration could not be added, read, updated or deleted; the message says why.
 */
public class ConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigurationException(String message) {
        super(message);
    }
}
