/*
 * Enumerates three status values: mandatory, optional and obsolete.
 */
package com.renvaza.apps.simulator.common;

public enum SnmpStatus {
    mandatory, optional, obsolete;
}
