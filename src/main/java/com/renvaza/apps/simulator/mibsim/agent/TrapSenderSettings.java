/*
 * Holds the trap sender options of one agent: the enable flags, the local UDP port that TrapSender
 * binds, the trap format choice and the list of trap destinations, with a summary toString. The
 * DEFAULT_ constants are the fallbacks used when values are loaded from preferences.
 */
package com.renvaza.apps.simulator.mibsim.agent;

import java.util.ArrayList;
import java.util.List;

public class TrapSenderSettings {

    public static final int DEFAULT_TRAP_SEND_PORT = 2048;
    public static final boolean DEFAULT_ENABLE_TRAP_SEND = true;
    public static final boolean DEFAULT_SEND_AUTH_FAILED_TRAP_ENABLED = true;
    public static final boolean DEFAULT_SEND_COLD_STARTUP_TRAP_ENABLED = true;
    public static final boolean DEFAULT_TRAP_V2 = true;
    /**
     * TrapSender uses this as the fixed size of its creator thread pool.
     */
    public static final int DEFAULT_MAX_TRAP_CREATORS_NO = 10;
    private int port = DEFAULT_TRAP_SEND_PORT;
    private boolean enabled = true;
    private boolean sendAuthFailedEnabled = true;
    private boolean sendColdStartupEnabled = true;
    /**
     * Starts false, whereas loading from preferences falls back to DEFAULT_TRAP_V2, which is true.
     */
    private boolean trapV2Format = false;
    private List<TrapDestination> trapDestinations = new ArrayList<>();

    public TrapSenderSettings() {
        super();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isSendAuthFailedEnabled() {
        return sendAuthFailedEnabled;
    }

    public void setSendAuthFailedEnabled(boolean sendAuthFailedEnabled) {
        this.sendAuthFailedEnabled = sendAuthFailedEnabled;
    }

    public boolean isSendColdStartupEnabled() {
        return sendColdStartupEnabled;
    }

    public void setSendColdStartupEnabled(boolean sendColdStartupEnabled) {
        this.sendColdStartupEnabled = sendColdStartupEnabled;
    }

    public boolean isTrapV2Format() {
        return trapV2Format;
    }

    public void setTrapV2Format(boolean trapV2Format) {
        this.trapV2Format = trapV2Format;
    }

    /**
     * Returns the live list, so changes made through it alter these settings.
     */
    public List<TrapDestination> getTrapDestinations() {
        return trapDestinations;
    }

    /**
     * Keeps the given list itself, so later add and delete calls change that same list.
     */
    public void setTrapDestinations(List<TrapDestination> trapDestinations) {
        this.trapDestinations = trapDestinations;
    }

    public void addTrapDestination(TrapDestination destination) {
        trapDestinations.add(destination);
    }

    /**
     * Removes the first element equal to destination; a destination that is not in the list is
     * ignored.
     */
    public void deleteTrapDestination(TrapDestination destination) {
        trapDestinations.remove(destination);
    }

    @Override
    public String toString() {
        // The destinations are left out of this summary.
        StringBuilder sb = new StringBuilder("trap sender settings:");
        sb.append("port=").append(port).append(";");
        sb.append("enabled=").append(enabled).append(";");
        sb.append("sendAuthfailed=").append(sendAuthFailedEnabled).append(";");
        sb.append("sendcoldStartEnabled=").append(sendColdStartupEnabled).append(";");
        sb.append("trapV2enabled=").append(trapV2Format).append(".");
        return sb.toString();
    }
}
