/*
 * Integer codes 1 to 3, separating allowed access from two forbidden cases.
 */
package com.renvaza.apps.simulator.common;

public class SnmpAccessConstants
{
	public static final int ACCESS_ALLOWED = 1;
	
	public static final int ACCESS_FORBIDDEN_COMMUNITY_KNOWN = 2;
	
	public static final int ACCESS_FORBIDDEN_COMMUNITY_UNKNOWN = 3;
}
