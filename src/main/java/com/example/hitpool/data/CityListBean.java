/*
 * Models a three-level city list: resultOne holds ResultOne items, each holding ResultTwo items,
 * and each ResultTwo wraps one ResultThree with the strings FL, Hot, Name and No, shaped like the
 * sample record in the class.
 */
package com.example.hitpool.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityListBean {
	// {"FL":"A","Hot":"0","Name":"阿勒泰","No":"59402"}

	public ArrayList<ResultOne> resultOne;

	/**
	 * ResultOne, ResultTwo and ResultThree are inner rather than static classes, so each instance
	 * needs an enclosing CityListBean, for example outer.new ResultOne().
	 */
	public class ResultOne {

		public ArrayList<ResultTwo> resultTwo;

		public ArrayList<ResultTwo> getResultTwo() {
			return resultTwo;
		}

		public void setResultTwo(ArrayList<ResultTwo> resultTwo) {
			this.resultTwo = resultTwo;
		}
	}

	public class ResultTwo {
		/**
		 * Gson reads the JSON key "[]" into resultThree, since "[]" cannot be a Java field name.
		 */
		@SerializedName("[]")
		public ResultThree resultThree;

		public ResultThree getResultThree() {
			return resultThree;
		}

		public void setResultThree(ResultThree resultThree) {
			this.resultThree = resultThree;
		}

		@Override
		public String toString() {
			return "ResultTwo{" + "resultThree=" + resultThree + '}';
		}
	}

	public class ResultThree {
		public String FL;

		public String Hot;
		public String Name;

		public String No;

		public String getFL() {
			return FL;
		}

		public String getHot() {
			return Hot;
		}

		public String getName() {
			return Name;
		}

		public String getNo() {
			return No;
		}

		public void setFL(String FL) {
			this.FL = FL;
		}

		public void setHot(String hot) {
			Hot = hot;
		}

		public void setName(String name) {
			Name = name;
		}

		public void setNo(String no) {
			No = no;
		}

		@Override
		public String toString() {
			return "ResultThree{" + "FL='" + FL + '\'' + ", Hot='" + Hot
					+ '\'' + ", Name='" + Name + '\'' + ", No='" + No + '\''
					+ '}';
		}
	}

	public ArrayList<ResultOne> getResultOne() {
		return resultOne;
	}

	public void setResultOne(ArrayList<ResultOne> resultOne) {
		this.resultOne = resultOne;
	}

	@Override
	public String toString() {
		return "CityListBean{" + "resultOne=" + resultOne + '}';
	}
}
