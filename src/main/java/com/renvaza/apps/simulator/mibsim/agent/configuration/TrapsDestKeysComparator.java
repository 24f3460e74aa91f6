package com.renvaza.apps.simulator.mibsim.agent.configuration;

import java.util.Comparator;

/**
 * Orders trap destination keys ("trapdest" + index) by their numeric index, so that trapdest2
 * comes before trapdest10. Keys without a numeric index are compared as text.
 */
class TrapsDestKeysComparator implements Comparator<String> {

    @Override
    public int compare(String key1, String key2) {
        try {
            return Long.compare(index(key1), index(key2));
        } catch (NumberFormatException ex) {
            return key1.compareTo(key2);
        }
    }

    private static long index(String key) {
        return Long.parseLong(key.substring(AgentConfiguration.TRAP_DEST_KEY.length()));
    }
}
