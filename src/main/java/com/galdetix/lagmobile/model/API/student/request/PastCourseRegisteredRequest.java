/*
 * Request body that names a student by matric number and adds session, semester and paging values,
 * all held as strings; the capitalised fields match the element names of the sample below.
 */
package com.galdetix.lagmobile.model.API.student.request;

import com.galdetix.lagmobile.model.API.auth.Response;

public class PastCourseRegisteredRequest extends Response {
	/*
		<MatricNo>...</MatricNo>
  <Session>2015/2016</Session>
  <Semester>First</Semester>
  <Limit>0</Limit>
  <Offset>0</Offset>

	* */
	private String MatricNo;
	private String Session;
	private String Semester;
	/**
	 * Limit and Offset are text, not numbers, so no range check is made here.
	 */
	private String Limit;
	private String Offset;

	/**
	 * Session and Semester stay null until set; Limit and Offset start as the string "0".
	 */
	public PastCourseRegisteredRequest(String matricNo) {
		this.MatricNo=matricNo;
		this.Limit="0";
		this.Offset="0";

	}

	public String getMatricNo() {
		return MatricNo;
	}

	public void setMatricNo(String matricNo) {
		MatricNo = matricNo;
	}

	public String getSession() {
		return Session;
	}

	public void setSession(String session) {
		Session = session;
	}

	public String getSemeseter() {
		return Semester;
	}

	public void setSemeseter(String semeseter) {
		Semester = semeseter;
	}

	public String getLimit() {
		return Limit;
	}

	public void setLimit(String limit) {
		Limit = limit;
	}

	public String getOffset() {
		return Offset;
	}

	public void setOffset(String offset) {
		Offset = offset;
	}
}
