/*
 * Defines the basic model object for a discovered Sensaphone unit
 */

public class Sensaphone {

	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getHwAddr() {
		return hwAddr;
	}
	public void setHwAddr(String hwAddr) {
		this.hwAddr = hwAddr;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	private String name; 
	private String ip;
	private String hwAddr;
	private String model;

	
	/**
	 * The display name starts as the model string. The IP, hardware address and model are stored
	 * as passed.
	 */
	public Sensaphone(String newip,String newhwAddr, String newmodel) {
		this.hwAddr = newhwAddr;
		this.ip = newip;
		this.model = newmodel;
		this.name = newmodel;
		if(ip != null) {
			ip.trim();
		}
	}

	/**
	 * Only the IP is set here; name, hardware address and model stay null.
	 */
	public Sensaphone(String newip) {
		this.ip = newip;
	}
}
