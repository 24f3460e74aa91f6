/*
 * An SNMPv1 walker thread: it sends GetNext requests with community "public" to port 161 of
 * serverAddr, starting at OID 1.0, and prints each accepted response's varbinds and error fields
 * along with the time spent waiting for it. The OID of each accepted response becomes the next
 * request's OID, so successive requests step through the agent's OIDs in order. The request id is
 * a counter incremented per request; isValidResponse rejects replies from another host or port, or
 * carrying another id, and a rejected reply leaves oid unchanged so the same OID is asked again.
 * The loop runs until stopClient clears flagRun or an exception ends run.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.common.utils.Oid;
import com.renvaza.network.snmp.Message;
import com.renvaza.network.snmp.MessageV1;
import com.renvaza.network.snmp.NonTrapPDU;
import com.renvaza.network.snmp.VarBind;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Vector;

public class SimpleSnmpClient extends Thread {

	private final DatagramSocket socket;

	private String serverAddr;

	private boolean flagRun;

	public SimpleSnmpClient(String name) throws SocketException {
		super(name);
		socket = new DatagramSocket();
	}

	public String getServerAddr() {
		return serverAddr;
	}

	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}

	public void run() {
		setFlagRun(true);
		System.out.println("starting client");
		try {
			String last = " 1.3.6.1.4.1.248.15.19.1.2.0";
			// 1.0 sorts before the agent's OIDs under 1.3, so the first GetNext returns the
			// agent's first OID.
			Oid oid = new Oid(new int[]{1,0});
			int counter = 0;

			while (isFlagRun()) {
				Thread.sleep(10);
				// 161: GetNext request
				NonTrapPDU pdu = new NonTrapPDU(161);
				counter++;
				// Each request gets a new id, and isValidResponse compares the reply's id against
				// this same counter.
				pdu.setRequestId(counter);
				pdu.addVarBind(oid);
				
				MessageV1 request = new MessageV1(pdu);
				request.setCommunity("public");
				byte[] requestData = request.toCodedByteBuffer();
				
				DatagramPacket packet = new DatagramPacket(requestData, requestData.length);
				packet.setAddress(InetAddress.getByName(serverAddr));
				packet.setPort(161);

				// send request
				socket.send(packet);
				// Taken after send returns, so the printed figure covers waiting for and receiving
				// the reply.
				long t1 = System.currentTimeMillis();
				
				// get response
				byte[] buf = new byte[256];
				packet = new DatagramPacket(buf, buf.length);
				// Blocks until any datagram arrives; stopClient is seen only after that.
				socket.receive(packet);
				System.out.println("> " + (System.currentTimeMillis() - t1));

				// display response
				Message message = Message.parseCodedData(packet.getData(), packet.getLength());
				StringBuilder sb = new StringBuilder("package received by ")
				.append(getName())
				.append(": ");
				
				NonTrapPDU pduRec = message.getNonTrapPDU();
				// A reply that fails the check is skipped silently and the loop asks for the same
				// OID again.
				if(this.isValidResponse(packet, pduRec, counter)){
					Vector<VarBind> vars = pduRec.getVarBindList();		
					sb.append("(");
					Oid oidRec = null;
					for (VarBind var : vars) {
						oidRec = var.getOid();
						sb.append("oid: ").append(oidRec.toString()).append(";");
						sb.append("val: ").append(var.getValueAsString()).append(";");
						// The error index, status and text are appended once per varbind, so they
						// repeat when a reply holds several.
						sb.append(pduRec.getErrorIndex()).append(";");
						sb.append(pduRec.getErrorStatus()).append(";");
						sb.append(pduRec.getErrorStatusText()).append(";");
						sb.append(pduRec.getVarBindFromErrorIndex());
					}
					
					sb.append(")");
					System.out.println(sb);
					// Advancing to the returned OID is what makes the next GetNext ask for its
					// successor.
					oid = oidRec;
				}
				
			}

			socket.close();
			System.out.println("exit from client");
		} catch (Exception ex) {
			System.out.println("exception");
			ex.printStackTrace();
		}

	}

	/**
	 * @return the flagRun
	 */
	private synchronized boolean isFlagRun() {
		return flagRun;
	}

	/**
	 * @param flagRun the flagRun to set
	 */
	private synchronized void setFlagRun(boolean flagRun) {
		this.flagRun = flagRun;
	}
	public void stopClient(){
		setFlagRun(false);
	}


	/**
	 * Accepts only packets from serverAddr and port 161. A reply is then rejected when the type is
	 * not 162 or the request id differs, so both must match.
	 */
	private boolean isValidResponse(DatagramPacket packet, NonTrapPDU pduRec, int counter) throws Exception{
		// serverAddr is resolved again on each call and compared with the reply's source address.
		if(packet.getAddress().equals(InetAddress.getByName(serverAddr)) && packet.getPort()== 161){
			// 162: GetResponse
			if(pduRec.getType() != 162 || pduRec.getRequestId() != counter){
				return false;
			}
			return true;
		}
		
		return false;
	}
	
	public static void main(String[] args) throws SocketException {
		SimpleSnmpClient client = new SimpleSnmpClient("");
		client.setServerAddr(DemoConstants.AGENT_ADDRESS);
		client.start();
	}
}
