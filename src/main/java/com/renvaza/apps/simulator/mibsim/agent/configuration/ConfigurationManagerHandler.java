package com.renvaza.apps.simulator.mibsim.agent.configuration;

import java.util.List;

/**
 * Interface used by application to store/read its configuration. Done in order
 * to allow inplementation to be mutated at runtime.
 *
 */
public interface ConfigurationManagerHandler {

    /**
     * Saves the given configuration based on its name attribute.
     *
     * @param configuration the configuration to be saved.
     */
    void addConfiguration(BaseConfiguration configuration);

    /**
     * Updates the configuration which has the same name as the configuration
     * argument. The name attribute of the argument must be set.
     *
     * @param configuration the configuration to be saved.
     */
    void updateConfiguration(BaseConfiguration configuration);

    /**
     * Returns the configuration identified by name. Can return null.
     *
     * @param name the name of the configuration which should be retrieved.
     * @return the corresponding configuration or null.
     */
    BaseConfiguration getConfiguration(String name);

    /**
     * Deletes the configuration identified by name.
     *
     * @param name the name of the configuration which should be deleted.
     */
    void deleteConfiguration(String name);

    /**
     * Returns true if the configuration identified by name exists.
     *
     * @param name the name of the configuration which should be verified.
     * @return true if the configuration identified by name exists, false others
     */
    boolean existConfiguration(String name);

    /**
     * Returns the list of Strings identifing the existing configurations.
     *
     * @return List
     */
    List<String> getAvaliableConfigurations();

    /**
     * Adds the given listener which will be notified in case of some
     * exceptional event will occour.
     *
     * @param listener
     */
    void addConfigurationManagerListener(ConfigurationManagerListener listener);

    /**
     * Removes the given listener.
     *
     * @param listener
     */
    void removeConfigurationManagerListener(ConfigurationManagerListener listener);
}
