/*
 * A Swing window with START and STOP buttons for one SnmpRequestsChannelServer, which initBackend
 * creates. Each button calls the server's start or stop on the Swing event thread; start returns
 * as soon as the receive thread is launched, so the window stays responsive while requests are
 * served in the background. Repeated START presses are absorbed by the server's own checks, and
 * STOP followed by START binds port 161 again. main schedules the window's creation on the event
 * thread.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.apps.simulator.common.gui.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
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

public class SnmpRequestsServerGUI extends JFrame  {

    JButton startServerButton, stopServerButton;
    SnmpRequestsChannelServer server = null;

    SnmpRequestsServerGUI(String title) {
        super(title);
    }

    private static void createAndShowGUI() {
        SnmpRequestsServerGUI frame = new SnmpRequestsServerGUI("SNMP Requests Channel Demo");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Set preferred size.
        frame.setPreferredSize(new Dimension(320, 300));
        frame.setResizable(true);

        // Set up the content pane.
        frame.createContent();

        frame.initBackend();

        // Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    private void initBackend(){
        // The constructor does nothing here; the port is opened only when START is pressed.
        server = new SnmpRequestsChannelServer();
    }

    private void createContent(){


        JPanel controlsPanel = new JPanel(new SpringLayout(), true);

        //add start server
        JLabel l = new JLabel("Start server", JLabel.TRAILING);
        controlsPanel.add(l);
        startServerButton = new JButton(new AbstractAction("START server"){
            public void actionPerformed(ActionEvent e) {
                try {
                    // Failures such as the port already being in use are printed, and the window
                    // stays open so START can be tried again.
                    server.start();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
        l.setLabelFor(startServerButton);
        controlsPanel.add(startServerButton);

        //add stop server
        l = new JLabel("Stop server", JLabel.TRAILING);
        controlsPanel.add(l);
        stopServerButton = new JButton(new AbstractAction("STOP server"){
            public void actionPerformed(ActionEvent e) {
                try {
                    server.stop();
                } catch (IOException ex) {
                    // Failures in stop are logged at SEVERE under the logger named after
                    // MultiThreadedDatagramChanelDemo.
                    Logger.getLogger(MultiThreadedDatagramChanelDemo.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        l.setLabelFor(stopServerButton);
        controlsPanel.add(stopServerButton);

        // Two rows, one for each label and button pair.
        GuiUtils.makeCompactGrid(controlsPanel,
                2, 2, //rows, cols
                40, 30,        //initX, initY
                6, 20);       //xPad, yPad

        this.getContentPane().add(controlsPanel, BorderLayout.CENTER);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                UIManager.put("swing.boldMetal", Boolean.FALSE);
                createAndShowGUI();
            }
        });
    }

}
