/*
 * Holds one row of values: a ball-type string, an integer quantity and two doubles named ST and
 * MT, each behind a plain getter and setter with no checks. toString prints all four as bracketed
 * name=value pairs.
 */
package com.example.hitpool.data;

public class TableBean {

	private String rf_balltype;
	private int rf_quantity;
	private double ST;
	private double MT;
	
	public String getRf_balltype() {
		return rf_balltype;
	}
	public void setRf_balltype(String rf_balltype) {
		this.rf_balltype = rf_balltype;
	}
	public int getRf_quantity() {
		return rf_quantity;
	}
	public void setRf_quantity(int rf_quantity) {
		this.rf_quantity = rf_quantity;
	}
	public double getST() {
		return ST;
	}
	public void setST(double sT) {
		ST = sT;
	}
	public double getMT() {
		return MT;
	}
	public void setMT(double mT) {
		MT = mT;
	}
	
	@Override
	public String toString() {
		return "TableBean [rf_balltype=" + rf_balltype + ", rf_quantity="
				+ rf_quantity + ", ST=" + ST + ", MT=" + MT + "]";
	}
	
	
}
