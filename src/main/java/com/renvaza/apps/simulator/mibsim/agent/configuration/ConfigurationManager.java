package com.renvaza.apps.simulator.mibsim.agent.configuration;

import java.util.List;

/**
 * Interface used by application to store/read its configuration. Done in order
 * to allow inplementation to be mutated at runtime under the constraint of
 * respecting the issues defined in this interface.
 *
 */
public interface ConfigurationManager {

    /**
     * Saves the given configuration based on its name attribute.
     *
     * @param configuration the configuration to be saved.
     * @throws ConfigurationException
     */
    void addConfiguration(BaseConfiguration configuration) throws ConfigurationException;

    /**
     * Updates the configuration which has the same name as the configuration
     * argument. The name attribute of the argument must be set.
     *
     * @param configuration the configuration to be saved.
     * @throws ConfigurationException
     */
    void updateConfiguration(BaseConfiguration configuration) throws ConfigurationException;

    /**
     * Returns the configuration identified by name. Can return null.
     *
     * @param name String
     * @return the corresponding configuration or null.
     * @throws ConfigurationException
     */
    BaseConfiguration getConfiguration(String name) throws ConfigurationException;

    /**
     * Deletes the configuration identified by name.
     *
     * @param name String
     * @return boolean
     * @throws ConfigurationException
     */
    boolean deleteConfiguration(String name) throws ConfigurationException;

    /**
     * Returns true if the configuration identified by name exists.
     *
     * @param name String
     * @return boolean
     * @throws ConfigurationException
     */
    boolean existConfiguration(String name) throws ConfigurationException;

    /**
     * Returns the list of Strings identifing the existing configurations.
     *
     * @return List
     * @throws ConfigurationException
     */
    List<String> getAvaliableConfigurations() throws ConfigurationException;
}
