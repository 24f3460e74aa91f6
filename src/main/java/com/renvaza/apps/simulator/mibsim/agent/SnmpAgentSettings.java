package com.renvaza.apps.simulator.mibsim.agent;

import com.renvaza.apps.simulator.common.SnmpCredentials;

import java.util.List;

/**
 * Snmp Agent settings.
 */
public class SnmpAgentSettings {

    /**
     * Default reachable state.
     */
    public static final boolean DEFAULT_REACHABLE_EABLED = true;

    /**
     * Default quiet enabled state.
     */
    public static final boolean DEFAULT_QUIET_EABLED = true;

    /**
     * Default v1 enabled state.
     */
    public static final boolean DEFAULT_V1_ENABLED = true;

    /**
     * Default v2 enabled state.
     */
    public static final boolean DEFAULT_V2_ENABLED = true;

    /**
     * Default v3 enabled state.
     */
    public static final boolean DEFAULT_V3_ENABLED = false;

    /**
     * Default set enabled state.
     */
    public static final boolean DEFAULT_SET_ENABLED = false;

    /**
     * Default delay enabled state.
     */
    public static final boolean DEFAULT_DELAY_ENABLED = false;

    /**
     * Default max delay value.
     */
    public static final int DEFAULT_MAX_DELAY_VALUE = 1000;

    /**
     * Default random delay enabled state.
     */
    public static final boolean DEFAULT_RANDOM_DELAY_ENABLED = false;

    /**
     * Default statistics enabled state.
     */
    public static final boolean DEFAULT_STATISTICS_ENABLED = false;

    /**
     * Default resolvers no value.
     */
    public static final int DEFAULT_RESOLVERS_NO_VALUE = 10;

    /**
     * Resolver listener port.
     */
    private int port = 161;

    /**
     * Indicates whether agent is reachable or not.
     */
    private boolean reachable = DEFAULT_REACHABLE_EABLED;

    /**
     * Indicates whether SNMP v1 is enabled for this agent.
     */
    private boolean v1Enabled = DEFAULT_V1_ENABLED;

    /**
     * Indicates whether SNMP v2 is enabled for this agent.
     */
    private boolean v2Enabled = DEFAULT_V2_ENABLED;

    /**
     * Indicates whether SNMP v3 is enabled for this agent.
     */
    private boolean v3Enabled = DEFAULT_V3_ENABLED;
    
    /**
     * Indicates whether set snmp requests are enabled for this agent.
     */
    private boolean setEnabled = DEFAULT_SET_ENABLED;
  
    /**
     * Indicates whether the agent works in quiet mode or not.
     */
    private boolean quiet = DEFAULT_QUIET_EABLED;

    /**
     * The path to mib dump file.
     */
    private String dumpFilepath = "";

    /**
     * Indicates whether this resolver delay is enabled or not. In case it's
     * true, it'll use the maxDelayMs value as maximum delay.
     */
    private boolean delayEnabled = DEFAULT_DELAY_ENABLED;

    /**
     * The highest delay ms.
     */
    private int maxDelayMs = DEFAULT_MAX_DELAY_VALUE;

    /**
     * Indicates whether delay in response time is random in range of 0 to
     * maxdelay or not.
     */
    private boolean randomDelay = DEFAULT_RANDOM_DELAY_ENABLED;

    /**
     * Resolvers no.
     */
    private int maxResolversNo = DEFAULT_RESOLVERS_NO_VALUE;

    /**
     * Credentials for v3 security.
     */
    private SnmpCredentials snmpCredentials;

    /**
     * Indicates whether statistics informations are enabled or not.
     */
    private boolean statisticsEnabled = DEFAULT_STATISTICS_ENABLED;
    
    /**
     * Trap sender settings.
     */
    private TrapSenderSettings trapSenderSettings;
    
    /**
     * Constructor.
     */
    public SnmpAgentSettings() {
        // Both nested objects are created here so their getters return non-null until a setter
        // replaces them. toString reads the trap settings without a null check.
        snmpCredentials = new SnmpCredentials();
        trapSenderSettings = new TrapSenderSettings();
    }

    /**
     * Get snmp dump file path.
     * @return file path a {@link String}.
     */
    public String getDumpFilepath() {
        return dumpFilepath;
    }

    /**
     * Set snmp dump file path.
     * @param dumpFilepath a {@link String}.
     */
    public void setDumpFilepath(String dumpFilepath) {
        // Stored as given, with no check. The default is the empty string, and null is accepted.
        this.dumpFilepath = dumpFilepath;
    }

    /**
     * Get port.
     * @return port a {@link int}.
     */
    public int getPort() {
        return port;
    }

    /**
     * Set port. 
     * @param port a {@link int}.
     */
    public void setPort(int port) {
        // Stored without a range check. The default 161 is the standard SNMP agent port.
        this.port = port;
    }

    /**
     * Returns whether is reachable or not.
     * @return true if reachable false otherwise {@link boolean}.
     */
    public boolean isReachable() {
        return reachable;
    }

    /**
     * Set reachable state. 
     * @param reachable a  {@link boolean}.
     */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * Returns whether it's quiet or not.
     * @return true if quiet false otherwise a {@link boolean}.
     */
    public boolean isQuiet() {
        return quiet;
    }

    /**
     * Set quiet state.
     * @param quiet a {@link boolean}.
     */
    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    /**
     * Returns V1 enabled state. 
     * @return true if v1 enabled false otherwise {@link boolean}.
     */
    public boolean isV1Enabled() {
        return v1Enabled;
    }

    /**
     * Set v1 enabled state. 
     * @param v1Enabled a {@link boolean}.
     */
    public void setV1Enabled(boolean v1Enabled) {
        this.v1Enabled = v1Enabled;
    }

    /**
     * Returns V2 enabled state.
     * @return v2 enabled state a {@link boolean}. 
     */
    public boolean isV2Enabled() {
        return v2Enabled;
    }

    /**
     * Set V2 enabled state.
     * @param v2Enabled a {@link boolean}.
     */
    public void setV2Enabled(boolean v2Enabled) {
        this.v2Enabled = v2Enabled;
    }

    /**
     * Returns v3 enabled state. 
     * @return v3 enabled state a {@link boolean}.
     */
    public boolean isV3Enabled() {
        return v3Enabled;
    }

    /**
     * Set v3 enabled state.
     * @param v3Enabled a {@link boolean}.
     */
    public void setV3Enabled(boolean v3Enabled) {
        this.v3Enabled = v3Enabled;
    }

    /**
     * Returns delay enabled state.
     * @return the delayEnabled a {@link boolean}.
     */
    public boolean isDelayEnabled() {
        return delayEnabled;
    }

    /**
     * Set delay enabled state.
     * @param delayEnabled a {@link boolean}.
     */
    public void setDelayEnabled(boolean delayEnabled) {
        this.delayEnabled = delayEnabled;
    }

    /**
     * Get max delay value in millis.
     * @return the maxDelayMs a {@link int}.
     */
    public int getMaxDelayMs() {
        return maxDelayMs;
    }

    /**
     * Set max delay value.
     * @param maxDelayMs a {@link int}.
     */
    public void setMaxDelayMs(int maxDelayMs) {
        // Stored without a range check, so zero or negative values pass through. It is the upper
        // bound of the delay, and random mode spans 0 to this value.
        this.maxDelayMs = maxDelayMs;
    }

    /**
     * Returns random delay mode state. Use this for random delays between 0 and
     * max delay set.
     * @return the randomDelay a {@link boolean}.
     */
    public boolean isRandomDelay() {
        return randomDelay;
    }

    /**
     * Set random delay mode enabled state.
     * @param randomDelay a {@link boolean}.
     */
    public void setRandomDelay(boolean randomDelay) {
        this.randomDelay = randomDelay;
    }

    /**
     * Get max resolvers no.
     * @return the maxResolversNo a {@link int}.
     */
    public int getMaxResolversNo() {
        return maxResolversNo;
    }

    /**
     * Set max resolvers no.
     * @param maxResolversNo a {@link int}.
     */
    public void setMaxResolversNo(int maxResolversNo) {
        // Stored without a bounds check. The default is 10.
        this.maxResolversNo = maxResolversNo;
    }

    /**
     * Returns SNMP settings for V3.
     * @return snmpCredentials a {@link SnmpCredentials}.
     */
    public SnmpCredentials getSnmpCredentials() {
        return snmpCredentials;
    }

    /**
     * Set SNMP settings for V3.
     * @param snmpCredentials a {@link SnmpCredentials}.
     */
    public void setSnmpCredentials(SnmpCredentials snmpCredentials) {
        // Replaces the instance created in the constructor. Passing null makes getSnmpCredentials
        // return null.
        this.snmpCredentials = snmpCredentials;
    }

    /**
     * Returns whether statisctics is enabled or not. Statistics are always
     * reported as disabled.
     * @return false.
     */
    public boolean isStatisticsEnabled() {
        return false;
    }

    /**
     * Set statisctics enabled state.
     * @param statisticsEnabled a {@link boolean}.
     */
    public void setStatisticsEnabled(boolean statisticsEnabled) {
        // The value is kept in the field, but isStatisticsEnabled does not read it, so toString
        // shows false whatever is set here.
        this.statisticsEnabled = statisticsEnabled;
    }

    /**
     * Returns trap settings.
     * @return trapSettings a {@link TrapSenderSettings}.
     */
    public TrapSenderSettings getTrapSenderSettings() {
        return trapSenderSettings;
    }

    /**
     * Set trap settings.
     * @param trapSettings a {@link TrapSenderSettings}.
     */
    public void setTrapSenderSettings(TrapSenderSettings trapSettings) {
        // Null is accepted, but toString then throws NullPointerException when it reads the trap
        // settings.
        this.trapSenderSettings = trapSettings;
    }
    
    /**
     * Returns whether is set enabled for this agent or not. 
     * @return setEnabled a {@link boolean}.
     */
    public boolean isSetEnabled() {
        return setEnabled;
    }

    /**
     * Set the set enabled state for this agent. 
     * @param setEnabled a {@link boolean}.
     */
    public void setSetEnabled(boolean setEnabled) {
        this.setEnabled = setEnabled;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The output is meant for logs: one "Name: value;" line per setting, then the trap section
        // and one line per destination.
        StringBuilder sb = new StringBuilder("         SNMP Agent Settings\n");
        // Read once, so the trap lines and the destination list come from the same object.
        TrapSenderSettings trapSettings = getTrapSenderSettings();
        sb.append("         ================== \n")
            .append("Reachable: ").append(isReachable()).append(";\n")
            .append("Quiet: ").append(isQuiet()).append(";\n")
            .append("Port: ").append(getPort()).append(";\n")
            .append("V1 enabled: ").append(isV1Enabled()).append(";\n")
            .append("V2 enabled: ").append(isV2Enabled()).append(";\n")
            .append("V3 enabled: ").append(isV3Enabled()).append(";\n")
            .append("set enabled: ").append(isSetEnabled()).append(";\n")
            .append("Dump file path: ").append(getDumpFilepath()).append(";\n")
            .append("Delay enabled: ").append(isDelayEnabled()).append(";\n")
            .append("Max Delay value: ").append(getMaxDelayMs()).append(";\n")
            .append("Random Delay enabled : ").append(isRandomDelay()).append(";\n")
            .append("Statistics enabled : ").append(isStatisticsEnabled()).append(";\n")
            .append("Resolvers No: ").append(getMaxResolversNo()).append(";\n")
            .append("   Trap sender settings:\n")
            .append("   ================== \n")
            .append("Trap sender enabled: ").append(trapSettings.isEnabled()).append(";\n")
            .append("Trap sender port: ").append(trapSettings.getPort()).append(";\n")
            .append("Cold start trap enabled: ").append(trapSettings.isSendColdStartupEnabled()).append(";\n")
            .append("Auth failed trap enabled: ").append(trapSettings.isSendAuthFailedEnabled()).append(";\n")
            .append("V2 format enabled: ").append(trapSettings.isTrapV2Format()).append(";\n")
            .append(" Trap Destinations:\n");
        // Destinations are printed through toLogableString, so community strings never appear in
        // this output. The list must be non-null.
        List<TrapDestination> destinations = trapSettings.getTrapDestinations();
        for (TrapDestination dest : destinations) {
            sb.append(dest.toLogableString()).append("\n");
        }
        
        
        return sb.toString();
    }

}
