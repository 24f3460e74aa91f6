/*
 * Stand-in for the maker's MIB library (com.renvaza.network.mib.Attribute), which is not
 * available. It holds only the members the project calls.
 */
package com.renvaza.network.mib;

/**
 * A named definition of a MIB module.
 */
public interface Attribute {

    /**
     * @return the descriptor of the definition
     */
    String getName();
}
