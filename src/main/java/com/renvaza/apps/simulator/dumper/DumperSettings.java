package com.renvaza.apps.simulator.dumper;

import com.renvaza.apps.simulator.common.SimulatorConstants;
import com.renvaza.apps.simulator.common.SnmpCredentials;

/**
 * Mutable holder of the walk parameters. The walker reads retries, timeout, version and
 * credentials again on every request, so changes made during a walk apply from the next request.
 */
public class DumperSettings {
	public static final int DEFAULT_TIMEOUT_INTERVAL = 3;
	public static final int DEFAULT_RETRIES_NUMBER = 3;
	/**
	 * Used as a modulus in the walk loop, so it must be positive; zero throws ArithmeticException.
	 * With 500, partial results are reported after the 500th, 1000th, ... valid response.
	 */
	public static final int DEFAULT_OIDS_RECEIVED_NOTIFICATION = 500;
	/**
	 * Parsed into an Oid by the Walker constructor; the walk asks for the successor of this OID.
	 */
	public static final String DEFAULT_START_OID = "1.0"; 
	
	private int port = 161;
	private String hostAddress = "";
	private int retriesNo = DEFAULT_RETRIES_NUMBER;
	private int timeout = DEFAULT_TIMEOUT_INTERVAL;
	private SnmpCredentials snmpCredentials = new SnmpCredentials();
	private String dumpFilePath = SimulatorConstants.SAVE_DATA_FILE;
	/**
	 * Selects the message type: 0 builds MessageV1, 1 builds MessageV2c, 3 builds MessageV3. No
	 * other value builds a request.
	 */
	private int version = 0;
	private int oidsReceivedNotification = DEFAULT_OIDS_RECEIVED_NOTIFICATION;
	private String startOid = DEFAULT_START_OID;
	
	/**
	 * @return the hostAddress
	 */
	public String getHostAddress() {
		return hostAddress;
	}
	/**
	 * @param hostAddress the hostAddress to set
	 */
	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}
	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}
	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}
	/**
	 * @return the retriesNo
	 */
	public int getRetriesNo() {
		return retriesNo;
	}
	/**
	 * @param retriesNo the retriesNo to set
	 */
	public void setRetriesNo(int retriesNo) {
		this.retriesNo = retriesNo;
	}
	/**
	 * @return the timeout
	 */
	public int getTimeout() {
		return timeout;
	}
	/**
	 * @param timeout the timeout to set
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	/**
	 * @return the dumpFilePath
	 */
	public String getDumpFilePath() {
		return dumpFilePath;
	}
	/**
	 * @param dumpFilePath the dumpFilePath to set
	 */
	public void setDumpFilePath(String dumpFilePath) {
		this.dumpFilePath = dumpFilePath;
	}
	
	
	/**
	 * @return the snmpCredentials
	 */
	public SnmpCredentials getSnmpCredentials() {
		return snmpCredentials;
	}
	
	
	/**
	 * @param snmpCredentials the snmpCredentials to set
	 */
	public void setSnmpCredentials(SnmpCredentials snmpCredentials) {
		this.snmpCredentials = snmpCredentials;
	}
	
	/**
	 * @return the version
	 */
	public int getVersion() {
		return version;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}
	
	/**
	 * @return the oidsReceivedNotification
	 */
	public int getOidsReceivedNotification() {
		return oidsReceivedNotification;
	}
	/**
	 * @param oidsReceivedNotification the oidsReceivedNotification to set
	 */
	public void setOidsReceivedNotification(int oidsReceivedNotification) {
		this.oidsReceivedNotification = oidsReceivedNotification;
	}
	
	/**
	 * @return the startOid
	 */
	public String getStartOid() {
		return startOid;
	}
	/**
	 * @param startOid the startOid to set
	 */
	public void setStartOid(String startOid) {
		this.startOid = startOid;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Dumnper Settings : \n");
		sb.append("-Port : ").append(port).append("\n");
		sb.append("-hostAddress : ").append(hostAddress).append("\n");
		sb.append("-retriesNo : ").append(retriesNo).append("\n");
		sb.append("-timeout : ").append(timeout).append("\n");
		sb.append("-dumpFilePath : ").append(dumpFilePath).append("\n");
		sb.append("-version : ").append(version).append("\n");
		sb.append("-oidsReceivedNotification : ").append(oidsReceivedNotification).append("\n");
		sb.append("-startOid : ").append(startOid).append("\n");
		// Credentials must be non-null here and in every request, or a NullPointerException is
		// thrown.
		sb.append(snmpCredentials.toString());
		return new String(sb);
	}

	
}
