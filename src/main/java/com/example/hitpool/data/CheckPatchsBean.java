/*
 * Pairs a result string ret with a list of CheckPatch entries; data stays null until setData is
 * called, and toString prints that list as it stands.
 */
package com.example.hitpool.data;

import java.util.List;

public class CheckPatchsBean {
	private String ret;
	private List<CheckPatch> data;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public List<CheckPatch> getData() {
		return data;
	}

	public void setData(List<CheckPatch> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CheckPatchsBean{" + "ret='" + ret + '\'' + ", data=" + data
				+ '}';
	}
}
