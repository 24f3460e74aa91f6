/*
 * A thread that repeatedly sends an empty 256-byte datagram to serverAddr on
 * DemoConstants.DEMO_PORT, blocks for the reply and prints it as text. The loop ends when a reply
 * contains the goodbye line sent by SimpleDatagramChannelDemo or when stopClient clears flagRun;
 * setServerAddr must be called before start.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class SimpleDatagramClient extends Thread {

	private final DatagramSocket socket;

	private String serverAddr;

	/**
	 * Read and written only through the synchronized accessors, so a stopClient call from another
	 * thread is seen by the loop.
	 */
	private boolean flagRun;

	public SimpleDatagramClient(String name) throws SocketException {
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
			while (isFlagRun()) {
				Thread.sleep(10);
				byte[] buf = new byte[256];
				
				// send request
				InetAddress address = InetAddress.getByName(getServerAddr());
				DatagramPacket packet = new DatagramPacket(buf, buf.length,
						address, DemoConstants.DEMO_PORT);
				socket.send(packet);

				// get response
				packet = new DatagramPacket(buf, buf.length);
				// receive blocks, so stopClient takes effect only once the pending reply has
				// arrived.
				socket.receive(packet);

				// display response
				String received = new String(packet.getData(), 0, packet
						.getLength());
				System.out.println("Quote of the Moment received by " + getName() + ": "
						+ received);

				// Matches the text that SimpleDatagramChannelDemo sends at the end of its quote
				// file.
				if (received.contains("No more quotes. Goodbye.")) {
					break;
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
}
