/*
 * Element and attribute names read by MultipleTrapsFileParser: a traps-list of trap elements, each
 * with enterprise-oid, specific and an optional var-list of variable elements holding oid, value
 * and a type attribute. It also names the template and schema resources.
 */
package com.renvaza.apps.simulator.mibsim.agent;

public class MultipleTrapsFileConstants {

    public static final String TRAP_LIST_NODE = "traps-list";
    public static final String TRAP_NODE = "trap";
    public static final String EOID_NODE = "enterprise-oid";    
    public static final String SPECIFIC_NODE = "specific";
    public static final String VAR_LIST_NODE = "var-list";
    public static final String VAR_NODE = "variable";
    public static final String VAR_OID_NODE = "oid";
    public static final String VAR_VALUE_NODE = "value";
    public static final String VAR_TYPE_ATTR = "type";
    public static final String TEMPLATE_FILE_NAME = "traps_template.xml";
    public static final String TEMPLATE_SCHEMA_NAME = "traps_schema.xsd";
}
