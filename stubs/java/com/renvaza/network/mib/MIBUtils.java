/*
 * Stand-in for the maker's MIB library (com.renvaza.network.mib.MIBUtils), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.mib;

import java.io.File;
import java.util.logging.Logger;

/**
 * Loads MIB files into the shared Mib.
 */
public final class MIBUtils {

    private static final Logger LOGGER = Logger.getLogger(MIBUtils.class.getName());

    private MIBUtils() {
    }

    /**
     * Loads dir + name for each name; a file that is missing is reported in the log and left out.
     */
    public static void loadMIBs(String[] fileNames, String dir) throws Exception {
        for (String name : fileNames) {
            File file = new File(dir + name);
            if (file.isFile()) {
                Mib.getMib().addSource(name, file.toURI().toURL());
            } else {
                LOGGER.warning("MIB file not found, left out: " + file.getPath());
            }
        }
    }
}
