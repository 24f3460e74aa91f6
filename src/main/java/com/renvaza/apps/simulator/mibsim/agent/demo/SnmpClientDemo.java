/*
 * A Swing window that starts and stops TestsSnmpClient threads against localhost: either a single
 * client or a batch of five. Each client gets twenty OIDs from makeOidsForClient and the state of
 * the "run continuosly" checkbox, both taken when its START button is pressed. The single client
 * is kept in client and the batch in clients, and each STOP button calls stopClient on whatever
 * the matching START created last. createAndShowGUI builds the controls and shows the frame, and
 * main runs it on the Swing event thread.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.apps.simulator.common.gui.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.SocketException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class SnmpClientDemo extends JFrame  {

	JButton startClientButton, stopClientButton, startSomeClientsButton, stopSomeClientsButton;
	JCheckBox continuos;
	MultiThreadedDatagramChannelServer server = null;
	TestsSnmpClient client = null;

	private static final int clientsNo = 5;
	/**
	 * Reused by every START clients press: a new batch replaces the previous references, so STOP
	 * clients reaches only the newest five.
	 */
	TestsSnmpClient[] clients = new TestsSnmpClient[clientsNo];
	public static final int oidsNo = 20;

	private static final String baseOid = "1.3.6.1.4.1.248.1.";

	SnmpClientDemo(String title) {
		super(title);
	}

	private static void createAndShowGUI() {
		SnmpClientDemo frame = new SnmpClientDemo("SNMP Client Demo");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Set preferred size.
		frame.setPreferredSize(new Dimension(320, 350));
		frame.setResizable(true);

		// Set up the content pane.
		frame.createContent();

		frame.initBackend();

		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	private void initBackend(){

	}

	private void createContent(){


		JPanel controlsPanel = new JPanel(new SpringLayout(), true);

		//add start client
		JLabel l = new JLabel("Start client", JLabel.TRAILING);
		controlsPanel.add(l);
		startClientButton = new JButton(new AbstractAction("START client"){
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// A new thread object is needed on each press because a Thread can be started
					// only once; the previous reference is dropped, so STOP client reaches only
					// this one.
					client = new TestsSnmpClient("singleClient");
				} catch (SocketException ex) {
					ex.printStackTrace();
				}

				String[] oids = makeOidsForClient(0);
				client.setServerAddr("localhost");
				// The checkbox is read once here, so toggling it later does not affect a client
				// already running.
				client.setCicleFlag(continuos.isSelected());
				client.setOids(oids);

				client.start();
			}
		});
		l.setLabelFor(startClientButton);
		controlsPanel.add(startClientButton);

		//add stop client
		l = new JLabel("Stop client", JLabel.TRAILING);
		controlsPanel.add(l);
		stopClientButton = new JButton(new AbstractAction("STOP client"){
			@Override
			public void actionPerformed(ActionEvent e) {
				client.stopClient();
			}
		});
		l.setLabelFor(stopClientButton);
		controlsPanel.add(stopClientButton);

		l = new JLabel("Start clients", JLabel.TRAILING);
		controlsPanel.add(l);
		startSomeClientsButton = new JButton(new AbstractAction("START clients"){
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// If creating a socket throws, the loop stops; clients created before it are
					// already started and keep running.
					for (int i = 0; i < clients.length; i++) {
						clients[i] = new TestsSnmpClient("client " + i);
						clients[i].setServerAddr("localhost");
						clients[i].setCicleFlag(continuos.isSelected());
						//prepare oids for client
						String[] oids = makeOidsForClient(i);
						clients[i].setOids(oids);
						clients[i].start();
					}
				} catch (SocketException ex) {
					ex.printStackTrace();
				}
			}
		});
		l.setLabelFor(startSomeClientsButton);
		controlsPanel.add(startSomeClientsButton);

		l = new JLabel("Stop clients", JLabel.TRAILING);
		controlsPanel.add(l);
		stopSomeClientsButton = new JButton(new AbstractAction("STOP clients"){
			@Override
			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < clients.length; i++) {
					clients[i].stopClient();
				}
			}
		});
		l.setLabelFor(stopSomeClientsButton);
		controlsPanel.add(stopSomeClientsButton);

		l = new JLabel("run continuosly", JLabel.TRAILING);
		controlsPanel.add(l);
		continuos = new JCheckBox();
		l.setLabelFor(continuos);
		controlsPanel.add(continuos);

		// Five rows of two columns: each row holds one label and its control, in the order they
		// were added.
		GuiUtils.makeCompactGrid(controlsPanel,
							         5, 2, //rows, cols
							         40, 30,        //initX, initY
							         6, 20);       //xPad, yPad

		this.getContentPane().add(controlsPanel, BorderLayout.CENTER);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Turns off bold Metal fonts; it has to run before any component is created to
				// take effect.
				UIManager.put("swing.boldMetal", Boolean.FALSE);
				createAndShowGUI();
			}
		});
	}

	/**
	 * Builds distinct OIDs per client: client 2 gets 1.3.6.1.4.1.248.1.2.0 through
	 * 1.3.6.1.4.1.248.1.2.19, so no two clients ask for the same OIDs.
	 */
	private String[] makeOidsForClient(int clientNo){
		String[] result = new String[oidsNo];
		for (int i = 0; i < result.length; i++) {
			result[i] = baseOid + clientNo + "." + i ;
		}
		return result;
	}
}
