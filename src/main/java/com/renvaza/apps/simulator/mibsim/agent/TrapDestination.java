package com.renvaza.apps.simulator.mibsim.agent;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Trap destination settings.
 */
public class TrapDestination {
    /**
     * Delimiter character for prefs.
     */
    public static final String PREFS_DELIMITER = ";";

    /**
     * Pattern for destination strings in preferences.
     */
    public static final String FROM_PREFS_PATTERN = "destination:"
            + "address=(\\d+.\\d+.\\d+.\\d+);"
            + "port=(\\d*);"
            + "state=(true|false);"
            + "password=(.*)";

    /**
     * Trap sender address.
     */
    private final InetAddress address;

    /**
     * Trap sender port.
     */
    private final int port;

    /**
     * Indicates whether trap sender is enabled or not.
     */
    private final boolean enabled;

    /**
     * Represents the community string used.
     */
    private final String password;

    /**
     * Constructor.
     * 
     * @param address
     *        a {@link InetAddress} object.
     * @param port
     *        a {@link int}.
     * @param password
     *        a {@link String}.
     * @param enabled
     *        a {@link boolean}.
     */
    public TrapDestination(final InetAddress address, final int port,
            final String password, final boolean enabled) {
        // No validation is done here. All fields are final, so a destination never changes after
        // construction.
        this.address = address;
        this.password = password;
        this.enabled = enabled;
        this.port = port;
    }

    /**
     * Returns address.
     * 
     * @return the address a {@link InetAddress}.
     */
    public InetAddress getAddress() {
        return address;
    }

    /**
     * Returns port.
     * 
     * @return the port a {@link int}.
     */
    public int getPort() {
        return port;
    }

    /**
     * Returns enabled state.
     * 
     * @return the enabled a {@link boolean}.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns password.
     * 
     * @return the password a {@link String}.
     */
    public String getPassword() {
        return password;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Writes the layout FROM_PREFS_PATTERN parses, so for an IPv4 address getFromSavedFormat
        // reads this back. The password is written in plain text.
        StringBuilder sb = new StringBuilder("destination:");
        sb.append("address=").append(address.getHostAddress()).append(";");
        sb.append("port=").append(port).append(";");
        sb.append("state=").append(enabled).append(";");
        sb.append("password=").append(password);
        return sb.toString();
    }

    /**
     * Returns loggable version of trap destination.
     * 
     * @return a {@link String}.
     */
    public String toLogableString() {
        // The password is masked and state comes after it, so this form is for logs and cannot be
        // parsed back.
        StringBuilder sb = new StringBuilder("");
        sb.append("address=").append(address.getHostAddress()).append(";");
        sb.append("port=").append(port).append(";");
        sb.append("password=").append("*******;");
        sb.append("state=").append(enabled).append(";");
        return sb.toString();
    }

    /**
     * Creates TrapDestination object from string provided.
     * 
     * @param prefString
     *        the string as it would be in prefences. The string must match the
     *        {@value #FROM_PREFS_PATTERN} pattern. The password is stored
     *        plaintext for trap destination.
     * @return a {@link TrapDestination}.
     */
    public static TrapDestination getFromSavedFormat(String prefString) {
        TrapDestination result = null;
        try {
            Pattern pattern = Pattern.compile(FROM_PREFS_PATTERN);
            Matcher matcher = pattern.matcher(prefString);
            // matches() needs the whole string to fit the pattern. A prefix match or trailing text
            // is rejected.
            if (matcher.matches()) {
                // The address group must be four digit runs. An octet out of range, such as 999,
                // makes getByName throw.
                InetAddress address = InetAddress.getByName(matcher.group(1));
                // The port group allows no digits. An empty or overflowing port makes parseInt
                // throw, and this ends in IllegalArgumentException.
                int port = Integer.parseInt(matcher.group(2));
                boolean enabled = Boolean.parseBoolean(matcher.group(3));
                // The password group takes the rest of the string, including any ';' it contains.
                String password = matcher.group(4);
                result = new TrapDestination(address, port, password, enabled);
            } // if matching.
        } catch (Throwable e) {
            if (result != null) {
                return result;
            }
            // Any parsing failure becomes the same IllegalArgumentException, and the original
            // cause is not kept.
            throw new IllegalArgumentException("Invalid string provided;");
        } // end catch
        if (result != null) {
            return result;
        }
        // Reached when the string does not match the pattern.
        throw new IllegalArgumentException("Invalid string provided;");

    }

}
