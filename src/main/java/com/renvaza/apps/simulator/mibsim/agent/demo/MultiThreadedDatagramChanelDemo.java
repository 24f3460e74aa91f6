/*
 * Opens a small Swing window with six label and button pairs that drive a local UDP request and
 * reply test. The test runs one MultiThreadedDatagramChannelServer against either one
 * SimpleDatagramClient or a batch of five. createAndShowGUI builds the controls first and then
 * creates the server, so every start and stop button acts on the same server instance. The client
 * start buttons create new clients aimed at localhost, and the matching stop buttons call
 * stopClient on whatever the fields hold at that moment.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.apps.simulator.common.gui.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * THIS IS A TEST CLASS DO NOT USE IT IN REAL APPLICATIONS
 * 
 */
public class MultiThreadedDatagramChanelDemo extends JFrame {

    JButton startServerButton;
    JButton stopServerButton;
    JButton startClientButton;
    JButton stopClientButton;
    JButton startSomeClientsButton;
    JButton stopSomeClientsButton;
    /**
     * Created once in initBackend and then reused, so START after STOP restarts the same server
     * object.
     */
    MultiThreadedDatagramChannelServer server = null;
    /**
     * Holds only the most recently created single client. Pressing START client again replaces it,
     * so STOP client then reaches only the newest one.
     */
    SimpleDatagramClient client = null;
    /**
     * Fixed at five slots, filled by START clients and walked from first to last by STOP clients.
     */
    SimpleDatagramClient[] clients = new SimpleDatagramClient[5];

    MultiThreadedDatagramChanelDemo(String title) {
        super(title);
    }

    private static void createAndShowGUI() {
        MultiThreadedDatagramChanelDemo frame = new MultiThreadedDatagramChanelDemo("Multi Threaded Datagram Channel Demo");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The preferred size is set before pack, so the frame opens at 320 by 350 pixels rather
        // than at the packed size of its contents.
        frame.setPreferredSize(new Dimension(320, 350));
        frame.setResizable(true);
        frame.createContent();
        frame.initBackend();
        frame.pack();
        frame.setVisible(true);
    }

    private void initBackend() {
        server = new MultiThreadedDatagramChannelServer();

    }

    private void createContent() {
        // Create and populate the panel.
        JPanel controlsPanel = new JPanel(new SpringLayout(), true);
        JLabel l = new JLabel("Start server", JLabel.TRAILING);
        controlsPanel.add(l);
        startServerButton = new JButton(new AbstractAction("START server") {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Start errors such as a failed bind are printed to the console, not shown in
                    // the window.
                    server.start();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
        l.setLabelFor(startServerButton);
        controlsPanel.add(startServerButton);

        l = new JLabel("Stop server", JLabel.TRAILING);
        controlsPanel.add(l);
        stopServerButton = new JButton(new AbstractAction("STOP server") {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    server.stop();
                } catch (IOException ex) {
                    Logger.getLogger(MultiThreadedDatagramChanelDemo.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        l.setLabelFor(stopServerButton);
        controlsPanel.add(stopServerButton);

        l = new JLabel("Start client", JLabel.TRAILING);
        controlsPanel.add(l);
        startClientButton = new JButton(new AbstractAction("START client") {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // The single client gets an empty name, while batch clients are named "client
                    // 0" to "client 4".
                    client = new SimpleDatagramClient("");
                } catch (SocketException ex) {
                    ex.printStackTrace();
                }

                client.setServerAddr("localhost");
                client.start();

            }
        });
        l.setLabelFor(startClientButton);
        controlsPanel.add(startClientButton);

        l = new JLabel("Stop client", JLabel.TRAILING);
        controlsPanel.add(l);
        stopClientButton = new JButton(new AbstractAction("STOP client") {

            @Override
            public void actionPerformed(ActionEvent e) {
                client.stopClient();
            }
        });
        l.setLabelFor(stopClientButton);
        controlsPanel.add(stopClientButton);

        l = new JLabel("Start clients", JLabel.TRAILING);
        controlsPanel.add(l);
        startSomeClientsButton = new JButton(new AbstractAction("START clients") {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // A SocketException ends the loop, and every later slot keeps its previous
                    // contents.
                    for (int i = 0; i < clients.length; i++) {

                        clients[i] = new SimpleDatagramClient("client " + i);
                        clients[i].setServerAddr("localhost");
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
        stopSomeClientsButton = new JButton(new AbstractAction("STOP clients") {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Expects each slot to hold a client, so START clients must have run before this.
                for (int i = 0; i < clients.length; i++) {
                    clients[i].stopClient();
                }
            }
        });
        l.setLabelFor(stopSomeClientsButton);
        controlsPanel.add(stopSomeClientsButton);

        // Six rows of two columns match the six label and button pairs added above.
        GuiUtils.makeCompactGrid(controlsPanel,
                6, 2, //rows, cols
                40, 30, //initX, initY
                6, 20);//xPad, yPad

        //Set up the content pane.
        getContentPane().add(controlsPanel, BorderLayout.CENTER);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Turns off bold fonts in the Metal look and feel before any component is created.
                UIManager.put("swing.boldMetal", Boolean.FALSE);
                createAndShowGUI();
            }
        });
    }
}
