package com.renvaza.apps.simulator.mibsim.agent.configuration;

public class ConfigurationManagerFactory {

    public static final int PREFS_TYPE = 0;
    public static final int PROPS_TYPE = 1;

    /**
     * 0 and 1 match PREFS_TYPE and PROPS_TYPE; any other value throws IllegalArgumentException.
     */
    public static ConfigurationManager getConfigurationManager(int type) {
        ConfigurationManager result = null;
        switch (type) {
            case 0:
                result = new PrefsBasedAgentConfigurationManager();
                break;
            case 1:
                result = new PropsBasedAgentConfigurationManager();
                break;
            default:
                throw new IllegalArgumentException("Unknown configuration manager type " + type + ".");
        }
        return result;
    }

}
