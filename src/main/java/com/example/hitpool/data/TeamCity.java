/*
 * Pairs a city name with the letter string kept in alif; the two-argument constructor takes the
 * name first, and the no-argument constructor leaves both null.
 */
package com.example.hitpool.data;

public class TeamCity {
	
	String cityName;
	String alif;//首字母
	
	public TeamCity(){}
	public TeamCity(String cityName, String alif) {
		this.alif = alif;
		this.cityName = cityName;
	}
	public String getAlif() {
		return alif;
	}
	public void setAlif(String alif) {
		this.alif = alif;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	
}
