/*
 * A minimal SNMP responder on UDP port 161. start creates a pool of ten worker threads, binds a
 * non-blocking DatagramChannel if there is none and launches a receive thread that runs run. run
 * polls the channel every 10 ms and hands a copy of each datagram to the pool. Each worker logs
 * the sender, version, PDU type and requested OIDs, then replies through the shared channel with a
 * clone of the request turned into a GetResponse that binds only the first requested OID to the
 * string "test get". stop shuts the pool down, clears flagRun and closes the channel, so a later
 * start binds the port again.
 */
package com.renvaza.apps.simulator.mibsim.agent.demo;

import com.renvaza.common.utils.Oid;
import com.renvaza.network.snmp.BERException;
import com.renvaza.network.snmp.Message;
import com.renvaza.network.snmp.MessageV1;
import com.renvaza.network.snmp.MessageV3;
import com.renvaza.network.snmp.NonTrapPDU;
import com.renvaza.network.snmp.SnmpException;
import com.renvaza.network.snmp.VarBind;
import com.renvaza.network.snmp.table.AttributeNotDefinedException;
import com.renvaza.network.snmp.table.WrongCommunityException;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SnmpRequestsChannelServer implements Runnable{

    private static final int MAX_LEN = 8192;
    /**
     * Workers in the pool; datagrams arriving while all ten are busy wait in the fixed pool's
     * unbounded queue.
     */
    private static final int MAX_THREADS = 10;
    public static final int BUFFER_SIZE = 256;
    /**
     * The standard SNMP agent port; on Unix-like systems binding a port below 1024 usually needs
     * elevated privileges.
     */
    public static final int SERVER_PORT = 161;
    private DatagramChannel udpserver;
    protected boolean moreQuotes = true;
    private ByteBuffer in = null;
    private Thread receiveThread;
    /**
     * Loop condition of run, accessed through the synchronized accessors because start, stop and
     * the receive thread run on different threads.
     */
    private boolean flagRun;
    /**
     * Overwritten for every datagram, so it only ever holds the latest task.
     */
    private Runnable resolverThread;

    private ExecutorService resolverThreadPool;


    public SnmpRequestsChannelServer() {

    }

    public void start() throws IOException{
        System.out.println("starting server...");
        // A new group and pool are made on every start, which replaces the pool that stop shut
        // down.
        ThreadGroup threadGroup = new ThreadGroup("resolvers");
        ThreadFactory threadFactory = new ThreadFactory(){

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(threadGroup, r);
            }


        };
        resolverThreadPool = Executors.newFixedThreadPool(MAX_THREADS, threadFactory);
        // stop sets udpserver to null, so a start after stop opens and binds a new channel; the
        // receive buffer is created only once, with the first channel.
        if(udpserver == null){
            SocketAddress localport = new InetSocketAddress(SERVER_PORT);

            udpserver = DatagramChannel.open();
            DatagramSocket socket = udpserver.socket();
            socket.bind(localport);
            udpserver.configureBlocking(false);

            in = ByteBuffer.allocate(MAX_LEN);
        }

        // stop sets receiveThread to null, so a new Thread object is made after a stop, since a
        // finished Thread cannot be restarted.
        if(receiveThread == null){
            receiveThread = new Thread(this);
        }

        // Keeps a second START press from starting the same thread twice while it is still
        // running.
        if(!receiveThread.isAlive()){
            setFlagRun(true);
            receiveThread.start();
        }


        System.out.println("server started...");

    }
    public void stop() throws IOException{
        System.out.println("stopping server...");
        // Also returns early when stop is called before any start, so the pool that does not yet
        // exist is never touched.
        if(!isFlagRun()){
            return;
        }
        // shutdownNow interrupts running workers and returns the queued tasks that never started;
        // only their count is printed.
        List<Runnable> hanged =resolverThreadPool.shutdownNow();
        System.out.println("hanged : " + hanged.size());
        setFlagRun(false);
        // The flag is cleared first, so the loop normally exits at its next check; if run is
        // already past the check, receive on the closed channel throws and run ends through its
        // catch.
        if(udpserver != null){
            udpserver.close();
            udpserver = null;
        }

        receiveThread = null;
    }

    /**
     * Turns a clone of the request into a GetResponse answering its first OID with "test get"; run
     * performs the same steps inline rather than calling this.
     */
    public Message buildResponsePdu(MessageV1 message)
	throws WrongCommunityException, BERException,
			SnmpException, AttributeNotDefinedException {

		// create the response structure, starting by the request one
		MessageV1 responseMsg = (MessageV1) message.clone();
		NonTrapPDU pdu = (NonTrapPDU) responseMsg.getPDU();

		// Set type to a response one (162: GetResponse)
		pdu.setType(162);

		Vector<VarBind> vars = pdu.getVarBindList();

		Oid oid = vars.get(0).getOid();

		pdu.clearVarBindList();

		VarBind val = new VarBind(oid, "test get");
		pdu.addVarBind(val);

		return responseMsg;
	}


	public Message buildResponsePdu(MessageV3 message)
	throws WrongCommunityException, BERException,
			SnmpException, AttributeNotDefinedException {

		// create the response structure, starting by the request one
		MessageV3 responseMsg = (MessageV3) message.clone();
		NonTrapPDU pdu = (NonTrapPDU) responseMsg.getPDU();

		return responseMsg;
	}


    public void run() {
        try {
            while (isFlagRun()) {
            	in.clear();
				SocketAddress client = udpserver.receive(in);

				// non-blocking channel: nothing received yet
				if (client == null){
					Thread.sleep(10);
					continue;
				}
                // client and data are fresh locals on each iteration, so each worker reads its own
                // datagram (a copy of the received bytes) and replies to its sender.
                byte []data = Arrays.copyOf(in.array(), in.position());
                resolverThread = new Runnable(){
                    boolean treadNameSet = false;
                    public void run() {


                    	try {
                            StringBuilder sb = new StringBuilder("request from ");
                            sb.append(client.toString());
                            
                            int msgType = Message.getVersion(data, data.length);
                            switch(msgType){
                            	case 0: // SNMPv1
                            		sb.append("; ver 1; ");
                            		break;

                            	case 1: // SNMPv2c
                            		sb.append("; ver 2c; ");
                            		break;

                            	case 3: // SNMPv3
                            		sb.append("; ver 3; ");
                            		break;
                            		default:
                            			break;
                            }
                            
                            // Parse errors, a PDU that is not a NonTrapPDU, or any later failure
                            // are caught at the end of the worker, which prints the trace and
                            // sends no reply.
                            Message message = Message.parseCodedData(data, data.length);
                            NonTrapPDU pdu = (NonTrapPDU)message.getPDU();
                            int pduType = pdu.getType();
                            switch(pduType){
                            	case 160: // GetRequest
                            		sb.append("GET REQUEST; ");
                            		break;


                            	case 161: // GetNextRequest
                            		sb.append("GET REQUEST; ");
                            		break;

                            	case 163: // SetRequest
                            		sb.append("GET REQUEST; ");
                            		break;

                            	case 165: // GetBulkRequest
                            		sb.append("GET BULK; ");
                            		break;
                            	default:
                            		break;

                            }

                            sb.append("oids needed: ");
                			Vector<VarBind> vars = pdu.getVarBindList();

            				for (VarBind var : vars) {
            					Oid oid = var.getOid();
            					sb.append(oid.toString()).append(";");
							}
                        	System.out.println("" + sb.toString());

            				// create the response message
                			MessageV1 responseMsg = (MessageV1) message.clone();
                			NonTrapPDU pduRes = (NonTrapPDU) responseMsg.getPDU();

                			// update the response message to respect the response case
                			pduRes.setType(162);
                			vars = pduRes.getVarBindList();
                			// Only the first varbind is answered; a request with several OIDs gets
                			// a one-varbind reply, and an empty list makes get(0) throw into the
                			// catch below.
                			Oid oid = vars.get(0).getOid();
                			pduRes.clearVarBindList();

                			String oidText = oid.toString();
                    		System.out.println("" + oid.toString());
                    		VarBind val = new  VarBind(oid, "test get");

                			System.out.println(oidText);

                			pduRes.addVarBind(val);

                			byte[] encoded = responseMsg.toCodedByteBuffer();
                			
                			// Each worker has its own buffer because workers run concurrently; an
                			// encoded reply longer than 256 bytes makes put throw, and no reply is
                			// sent.
                			ByteBuffer out = ByteBuffer.allocate(BUFFER_SIZE);
                			out.clear();
					
                			out.put(encoded);
                			out.flip();

                			// client is the sender captured in this iteration, so the reply goes
                			// back to whoever sent this datagram.
                			udpserver.send(out, client);
                    	} catch ( Exception ex) {
                    		ex.printStackTrace();
                    	}

                    }
                };

                // After stop has shut the pool down, execute throws RejectedExecutionException,
                // which ends run through its catch.
                resolverThreadPool.execute(resolverThread);
            }
            System.out.println("server stopped...");

        } catch (Exception e) {
            e.printStackTrace();
            moreQuotes = false;
        }
    }



    /**
     * @return the flagRun
     */
    public synchronized boolean isFlagRun() {
        return flagRun;
    }

    /**
     * @param flagRun the flagRun to set
     */
    public synchronized void setFlagRun(boolean flagRun) {
        this.flagRun = flagRun;
    }

}
