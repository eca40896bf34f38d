import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * construct() runs on a worker thread started in the constructor and listens for replies.
 */
public class networkFinder extends SwingWorker{

	private mercuryTableModel tableref;
	private static int UDP_PORT = 3300;
	private boolean keep_broadcasting = true;
	private volatile DatagramSocket ds;
	private String UDPmessage = "sensaphone";
	private final String packet_prefix = "";
	private byte[] UDPresponse;
	private String broadcastIP = System.getProperty("broadcastIP", "255.255.255.255");

	private mercuryFinderPanel pref;
	private static Properties mapping = null;
	private boolean keep_listening = true;// exposed to stop listening
	/**
	 * Replies longer than 23 bytes are cut to this size.
	 */
	byte[] buf = new byte[23];
	private String clientIP;

	public void setBroadcasting(boolean in){
		keep_broadcasting = in;
	}


	public networkFinder(mercuryTableModel in,mercuryFinderPanel panelref){
		this.tableref = in;
		this.pref = panelref;

		try{
			ds =new DatagramSocket();
		
		}catch(IOException x){
			x.printStackTrace();
		}
		this.start();
	}

	public void sendpacket(){
		try{
			DatagramPacket out =new DatagramPacket(UDPmessage.getBytes(),0,UDPmessage.length(),InetAddress.getByName(broadcastIP),UDP_PORT);
			ds.send(out);
		}	catch(IOException e){
			e.printStackTrace();
			
		}
	}

	/**
	 * Loads user.props once per process, since mapping is static. If the file is missing, the
	 * defaults are written and the loop reloads them. If the write fails, the in-memory defaults
	 * are kept.
	 */
	private void ReadProps(){
		boolean cont = false;
		if(mapping == null){
			mapping = new Properties();

			while(!cont){
				try{
					FileInputStream up = new FileInputStream("user.props");
					mapping.load(up);
					up.close();
					cont = true;
				}catch(Exception e){
					//if we get here we don't have a file so we make one
					mapping.setProperty("IMS1K", "IMS 1000");
					mapping.setProperty("SP600", "Web600");
					mapping.setProperty("WNODE", "IMS 4200");
					mapping.setProperty("VID4", "SensaVIDEO");
					mapping.setProperty("VID-4", "SensaVIDEO");
					mapping.setProperty("NODE", "IMS 4000 Node");

					try{
						FileOutputStream out = new FileOutputStream("user.props");
						mapping.store(out, "");
						out.close();
						mapping = new Properties();
						//restart loop
					}catch(Exception es){
						//the file can't be written, keep the defaults
						cont=true;
					}

				}
			}
		}
	}

	//listens for responses from units and adds them to the table
	public Object construct(){
		
		try{
			String localstring;

			ReadProps();

			// InetAddress.toString gives "host/address", and the second token is the address.
			StringTokenizer st0 = new StringTokenizer(InetAddress.getLocalHost().toString(),"/");
			st0.nextToken();
			String localStringip = st0.nextToken();
			
			System.out.print("listening on ip:"+localStringip+"\n");
			System.out.print("listening on port:"+Integer.toString(UDP_PORT)+"\n");
			System.out.printf("os name is: %s \n", System.getProperty("os.name").toUpperCase());
			System.out.printf("os version is: %s \n", System.getProperty("os.version").toUpperCase());


			//"listen" for other reponses, and close the constructor's socket once this one is bound
			DatagramSocket first = ds;
			ds = new DatagramSocket(UDP_PORT);
			if(first != null)
				first.close();
			DatagramPacket in = new DatagramPacket(buf,buf.length);
			while(keep_listening){
			
				// a short reply must not pick up the end of an earlier one
				Arrays.fill(buf, (byte)0);
				ds.receive(in);
				localstring = new String(buf);
				String model = "unknown";
			

				StringTokenizer st = new StringTokenizer(in.getAddress().toString(),"/");

				//the packet is "<model prefix>:<hardware address>"
				int cloc = localstring.toUpperCase().indexOf(':');
				String prefix = null;
				String rest_of_packet = null;
				// A colon must follow at least one character. With a leading colon or no colon,
				// the packet is skipped.
				if(cloc >0 ){
					prefix = localstring.substring(0,cloc);
					// Trims (5 - prefix length) characters from the end of the buffer. For
					// example, "NODE" has cloc 4, so rest is substring(5, 22). A prefix longer
					// than 5 characters adds no row.
					if(5-prefix.length()>=0 && localstring.length() - (5-prefix.length()) -(cloc+1)>= 0 )
						rest_of_packet = localstring.substring(cloc+1, localstring.length() - (5-prefix.length()));
				}
			
				if(prefix != null && rest_of_packet != null && st.countTokens()>=1){

					clientIP= st.nextToken();


					//corner case dicode, if from bound ip, discard packet
					if(clientIP.equals(localStringip))
						continue;

					System.out.print("got response from IP:"+clientIP+" \n with message: "+localstring+"\n length:"+buf.length+ "\n");

					model= localstring.substring(0,cloc);
						System.out.print("Compare is: "+model+"\n");
					

					// Prefixes not listed in user.props are shown as the raw prefix.
					if(mapping != null && mapping.containsKey(model)){
						model = mapping.getProperty(model);

					}

					// Hyphens in the hardware address become colons. Repeated replies are dropped
					// by the table model's duplicate check, run on the event thread that reads the
					// table.
					final Sensaphone unit = new Sensaphone(clientIP,rest_of_packet.replace('-', ':'),model);
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							tableref.add(unit);
						}
					});

				}
			}
			ds.close();

		}
		 catch(IOException e) {
			 // Any IOException, including failure to bind port 3300, ends listening after this
			 // dialog.
			 JOptionPane.showMessageDialog(pref, "Error: cannot bind port... is another instance running?");
			 e.printStackTrace();
		}
		System.out.print("finished sending broadcast packet \n");
		return new Object();
	}

	public void startSearch(){
		this.start();
	}

	public void stopSearch(){
		keep_broadcasting = false;
	}

	public boolean isKeep_listening() {
		return keep_listening;
	}

	public void setKeep_listening(boolean keep_listening) {
		this.keep_listening = keep_listening;
	}

}
