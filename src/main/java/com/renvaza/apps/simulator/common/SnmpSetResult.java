/*
 * Pairs each SNMP set outcome with a text reason and a numeric error status; toString gives only
 * the reason.
 */
package com.renvaza.apps.simulator.common;

public enum SnmpSetResult {

    NoError("noError",0),
    NotWritable("notWritable",17);
    
    private String reason;
    private int errorStatus;
    
    SnmpSetResult(String reason, int code){
        this.reason = reason;
        this.errorStatus = code;
    }
    
    @Override
    public String toString() {
        return reason;
    }
    
    /**
     * Combines both fields, e.g. NotWritable gives "Code: 17; Reasone: notWritable".
     */
    public String toVerboseString(){
        return "Code: " + errorStatus + "; Reasone: " + reason;
    }
}
