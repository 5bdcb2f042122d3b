/*
 * Carries three unchecked strings for one room picture: a name, the value held in rp_rul and a
 * description. It is the element type of RoomDetalBean's image list.
 */
package com.example.hitpool.data;

public class RoomImgBean {
	private String rp_name;
	private String rp_rul;
	private String rp_des;
	public String getRp_name() {
		return rp_name;
	}
	public void setRp_name(String rp_name) {
		this.rp_name = rp_name;
	}
	public String getRp_rul() {
		return rp_rul;
	}
	public void setRp_rul(String rp_rul) {
		this.rp_rul = rp_rul;
	}
	public String getRp_des() {
		return rp_des;
	}
	public void setRp_des(String rp_des) {
		this.rp_des = rp_des;
	}
	@Override
	public String toString() {
		return "RoomImgBean [rp_name=" + rp_name + ", rp_rul=" + rp_rul
				+ ", rp_des=" + rp_des + "]";
	}
	
	
}
