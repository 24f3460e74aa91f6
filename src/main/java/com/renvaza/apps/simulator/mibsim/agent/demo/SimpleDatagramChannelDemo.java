/*
 * A UDP quote server on a non-blocking DatagramChannel bound to DemoConstants.DEMO_PORT. Every
 * datagram it receives is answered to its sender with the next line of res/dump1.txt under the
 * working directory, or with the current date if that file could not be opened; the request's
 * content is never read. The constructor opens the channel and the file, and run polls the
 * channel, sleeping 40 ms when nothing has arrived. getNextQuote supplies the reply text and
 * clears moreQuotes at end of file, so the loop sends a goodbye line and then closes the channel.
 * main starts this thread together with a SimpleDatagramClient aimed at localhost.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.util.Date;

public class SimpleDatagramChannelDemo extends Thread {

    private static final int MAX_LEN = 8192;
	/**
	 * Capacity of the reply buffer: a quote longer than 256 bytes makes put throw
	 * BufferOverflowException, and run's catch then ends the loop.
	 */
	public static final int BUFFER_SIZE = 256;
	public static final int SERVER_PORT = DemoConstants.DEMO_PORT;
    private DatagramChannel udpserver;
    protected BufferedReader fileReader = null;
    /**
     * Loop condition of run; getNextQuote clears it at end of file and run clears it on any
     * exception.
     */
    protected boolean moreQuotes = true;
    private ByteBuffer in = null, out = null;

    public SimpleDatagramChannelDemo() {
        super("");

        try {
        	SocketAddress localport = new InetSocketAddress(SERVER_PORT);
        	
        	udpserver = DatagramChannel.open();
        	DatagramSocket socket = udpserver.socket();
        	socket.bind(localport);
        	// Non-blocking mode makes receive return null instead of waiting, which the polling
        	// loop in run relies on.
        	udpserver.configureBlocking(false);

        	in = ByteBuffer.allocate(MAX_LEN);
        	out = ByteBuffer.allocate(BUFFER_SIZE);
        	out.order(ByteOrder.BIG_ENDIAN);
            
            String projectPath = System.getProperty("user.dir");
            String pathSeparator = File.separator;
            StringBuilder sb = new StringBuilder(projectPath);
            sb.append(pathSeparator)
            .append("res")
            .append(pathSeparator)
            .append("dump1.txt");
        	// When this throws, fileReader stays null and run answers with the date instead of a
        	// quote.
        	fileReader = new BufferedReader(new FileReader(sb.toString()));
        } catch (IOException e) {
            System.err.println("Could not open quote file. Serving time instead.");
        }
    }

    public void run() {
        try {
            while (moreQuotes) {
            	// Clearing resets the position so each datagram is written from index 0; bytes
            	// beyond the remaining capacity are discarded by receive.
            	in.clear();
				SocketAddress client = udpserver.receive(in);

				// non-blocking channel: nothing received yet
				if (client == null){
					Thread.sleep(40);
					continue;
				}
            	
                String dString = null;
                if (fileReader == null) {
                    dString = new Date().toString();
                } else {
                    dString = getNextQuote();
                }

                // write the quote to the socket
                byte[] buf = dString.getBytes();
                

                out.clear();
                out.put(buf);
                // flip sets the limit to the quote's length and the position to 0, so send
                // transmits exactly those bytes and nothing left from an earlier reply.
                out.flip();
                
                udpserver.send(out, client);
            }         
            // Reached only after moreQuotes was cleared, and the goodbye reply has already been
            // sent in that same iteration.
            udpserver.close();

            System.out.println("exit from server");
        } catch (Exception e) {
            e.printStackTrace();
            moreQuotes = false;
        }
    }

    protected String getNextQuote() {
        String returnValue = null;
        
        try {
            // readLine returns null at end of file; the reader is then closed and the loop stops
            // after this reply.
            if ((returnValue = fileReader.readLine()) == null) {
                fileReader.close();
                moreQuotes = false;
                returnValue = "No more quotes. Goodbye.";
            }
        } catch (IOException e) {
            // An I/O error yields an error text but leaves moreQuotes set, so the server keeps
            // answering.
            returnValue = "IOException occurred in server.";
        }
        return returnValue;
    }

    public static void main(String[] args) throws IOException {
        // The port is already bound by the constructor, before the client thread sends its first
        // datagram.
        new SimpleDatagramChannelDemo().start();
        
        SimpleDatagramClient client = new SimpleDatagramClient("");
        client.setServerAddr("localhost");
        client.start();
    }



    
    /**
     * Prints every byte of the whole backing array, ignoring position and limit, as signed
     * decimals separated by semicolons; array() throws for a buffer with no accessible array.
     */
    public static synchronized void displayBuffer(ByteBuffer buffer) {
    	byte array[] = buffer.array();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			sb.append(array[i]).append(";");
		}
		System.out.println(sb.toString());
    }
}
