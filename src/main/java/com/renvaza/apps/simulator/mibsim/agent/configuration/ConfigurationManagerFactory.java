/*
 * Maps an integer type code to a new configuration manager of the preferences-based or the
 * properties-based kind.
 */
package com.renvaza.apps.simulator.mibsim.agent.configuration;

public class ConfigurationManagerFactory {

    public static final int PREFS_TYPE = 0;
    public static final int PROPS_TYPE = 1;

    /**
     * Any type other than PREFS_TYPE and PROPS_TYPE throws IllegalArgumentException.
     */
    public static ConfigurationManager getConfigurationManager(int type) {
        // Each call builds a fresh manager, and result is never returned as null because the
        // default branch throws.
        ConfigurationManager result = null;
        switch (type) {
            case PREFS_TYPE:
                result = new PrefsBasedAgentConfigurationManager();
                break;
            case PROPS_TYPE:
                result = new PropsBasedAgentConfigurationManager();
                break;
            default:
                throw new IllegalArgumentException("Unknown configuration manager type " + type + ".");
        }
        return result;
    }

}
