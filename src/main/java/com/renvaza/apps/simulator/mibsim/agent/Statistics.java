package com.renvaza.apps.simulator.mibsim.agent;

import java.util.Hashtable;

/**
 * Holds statisctics information.
 */
public class Statistics {

    /**
     * Total requests no.
     */
    private long totalRequetsNo = 0L;
    
    /**
     * Snmp v1 requests no.
     */
    private long v1RequestsNo = 0L;

    /**
     * Snmp v2 requests no.
     */
    private long v2RequestsNo = 0L;

    /**
     * Snmp v3 requests no.
     */
    private long v3RequestsNo = 0L;

    /**
     * Snmp requests errors.
     */
    private int snmpRequestsErrorNo = 0;

    /**
     * Authentication failures no.
     */
    private int authenticationFailuresNo = 0;

    /**
     * Snmp v1 traps sent.
     */
    private int trapsV1SentNo = 0;

    /**
     * Snmp v2c/v3 traps sent.
     */
    private int trapsV2NotifSentNo = 0;
    
    /**
     * Represents snmp requests per ip addresses. Map : SourceIpAddress (String)
     * --> RequestsNo (int).
     */
    private Hashtable<String, Integer> requestsPerIpAddr = 
        new Hashtable<String, Integer>();

    /**
     * Statisctics instance.
     */
    private static volatile Statistics instance_;
    
    /**
     * Synchronization object.
     */
    private static final Object syncObject_ = new Object();
    
    /**
     * Constructor. 
     */
    private Statistics() {
        // currently empty.
    }

    /**
     * Returns statisctics intance.
     * @return instance a {@link Statistics}.
     */
    public static Statistics getInstance() {
        // Lazy singleton. The outer check skips locking once the instance exists. The inner check
        // stops two threads that both saw null from creating two instances.
        if (instance_ == null) {
            synchronized (syncObject_) {
                if (instance_ == null) {
                    instance_ = new Statistics();
                }
            }
        }
        
        return instance_;
    }
    
    /**
     * Returns authentications failures no.
     * @return authenticationFailuresNo a {@link int}.
     */
    public synchronized int getAuthenticationFailuresNo() {
        return authenticationFailuresNo;
    }

    /**
     * Add an authentication failure.
     */
    public synchronized void addAuthenticationFailure() {
        // These counters are int and wrap to negative past Integer.MAX_VALUE. The request counters
        // are long.
        authenticationFailuresNo = authenticationFailuresNo + 1;
    }

    /**
     * Get requests from ip addresses. 
     * @return requestsPerIpAddr a {@link Hashtable}.
     */
    public Hashtable<String, Integer> getRequestsPerIpAddr() {
        // Returns the live table, not a copy. Callers see later updates and can change it. Only
        // single Hashtable calls are synchronized on the table.
        return requestsPerIpAddr;
    }

    /**
     * Set requests per ip address.
     * @param requestsPerIpAddr a {@link Hashtable}.
     */
    public void setRequestsPerIpAddr(Hashtable<String, Integer> requestsPerIpAddr) {
        // Replaces the whole table with the given one; null is stored as given.
        this.requestsPerIpAddr = requestsPerIpAddr;
    }

    /**
     * Returns snmp request error no.
     * @return snmpRequestsErrorNo a {@link int}.
     */
    public synchronized int getSnmpRequestsErrorNo() {
        return snmpRequestsErrorNo;
    }

    /**
     * Add a snmp request error. 
     */
    public synchronized void addSnmpRequestError() {
        this.snmpRequestsErrorNo = this.snmpRequestsErrorNo + 1;
    }

    /**
     * Returns traps v1 sent no.
     * @return trapsV1SentNo a {@link int} representing the sent traps.
     */
    public synchronized int getTrapsV1SentNo() {
        return trapsV1SentNo;
    }

    /**
     * Add a sent trap.
     */
    public synchronized void addTrapV1Sent() {
        this.trapsV1SentNo = this.trapsV1SentNo + 1;
    }

    /**
     * Returns traps v2 notifications sent no.
     * @return trapsV2SentNo a {@link int}.
     */
    public synchronized int getTrapsV2NotifSentNo() {
        return trapsV2NotifSentNo;
    }

    /**
     * Add a sent trap.
     */
    public synchronized void addTrapV2NotifSent() {
        this.trapsV2NotifSentNo = this.trapsV2NotifSentNo + 1;
    }

    /**
     * Returns v1 requests no.
     * @return v1RequestsNo a {@link long}.
     */
    public synchronized long getV1RequestsNo() {
        return v1RequestsNo;
    }

    /**
     * Add a v1 request. 
     */
    public synchronized void addV1RequestNo() {
        // Each counter is independent. Counting a per-version request does not touch the total,
        // which needs its own addTotalRequest call.
        this.v1RequestsNo = this.v1RequestsNo + 1;
    }
    
    /**
     * Returns v2 requests no.
     * @return v2RequestsNo a {@link long}.
     */
    public synchronized long getV2RequestsNo() {
        return v2RequestsNo;
    }

    /**
     * Add a v2 request.
     */
    public synchronized void addV2Request() {
        this.v2RequestsNo = this.v2RequestsNo + 1;
    }

    /**
     * Returns v3 requests no.
     * @return v3RequestsNo a {@link long}.
     */
    public synchronized long getV3RequestsNo() {
        return v3RequestsNo;
    }

    /**
     * Add a v3 request.
     */
    public synchronized void addV3Request() {
        this.v3RequestsNo = this.v3RequestsNo + 1;
    }
    
    /**
     * Get total requests. 
     * @return the total requests number.
     */
    public synchronized long getTotalRequests() {
        return totalRequetsNo;
    }
    
    /**
     * Add a total request.
     */
    public synchronized void addTotalRequest() {
        this.totalRequetsNo++;
    }
}
