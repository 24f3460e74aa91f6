/*
 * Stand-in for the maker's SNMP library (com.renvaza.common.utils.OctetString), which is not
 * available. It holds only the members the project calls; SNMP4J's OctetString does the text and
 * hex forms.
 */
package com.renvaza.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * An SNMP OCTET STRING value.
 */
public class OctetString {

    // hex pairs, optionally separated by a space or a colon
    private static final Pattern HEX = Pattern.compile("[0-9a-fA-F]{2}([ :]?[0-9a-fA-F]{2})*");
    // the form toString gives to data that is not printable
    private static final Pattern COLON_HEX = Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2})+");

    private final byte[] value;

    public OctetString() {
        value = new byte[0];
    }

    public OctetString(String text) {
        value = text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * @param bytes the bytes of the string, kept as they are
     */
    public OctetString(byte[] bytes) {
        value = bytes;
    }

    /**
     * Parses the dump form: hex pairs (as toHexString writes them, or separated by spaces) give
     * their bytes; any other text gives its own bytes.
     */
    public static OctetString create(String s) {
        if (HEX.matcher(s).matches()) {
            return fromHex(s.replaceAll("[ :]", ""));
        }
        return new OctetString(s);
    }

    /**
     * The inverse of toString: colon separated hex gives its bytes, any other text its own bytes.
     */
    public static OctetString decode(String s) {
        if (COLON_HEX.matcher(s).matches()) {
            return fromHex(s.replace(":", ""));
        }
        return new OctetString(s);
    }

    public static OctetString valueOf(String s) {
        return new OctetString(s);
    }

    private static OctetString fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new OctetString(bytes);
    }

    /**
     * @return the bytes of this string
     */
    public byte[] getValue() {
        return value.clone();
    }

    /**
     * @return colon separated hex pairs, empty for an empty string
     */
    public String toHexString() {
        return new org.snmp4j.smi.OctetString(value).toHexString();
    }

    /**
     * @return the text when it is printable, otherwise colon separated hex pairs
     */
    @Override
    public String toString() {
        return new org.snmp4j.smi.OctetString(value).toString();
    }
}
