/*
 * Stand-in for the maker's MIB library (com.renvaza.network.mib.MIBLoader), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.mib;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;

/**
 * Loads one MIB module text into a Mib.
 */
public final class MIBLoader {

    private MIBLoader() {
    }

    /**
     * Reads the module text; the parser reads it from a temporary copy, deleted when the JVM ends.
     */
    public static void load(Mib mib, Reader in) throws Exception {
        File copy = File.createTempFile("mib", ".mib");
        copy.deleteOnExit();
        try (Reader reader = in; Writer out = Files.newBufferedWriter(copy.toPath())) {
            reader.transferTo(out);
        }
        mib.addSource(copy.getPath(), copy.toURI().toURL());
    }
}
