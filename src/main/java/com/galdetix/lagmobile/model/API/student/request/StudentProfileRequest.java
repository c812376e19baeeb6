/*
 * Request body that names a student by matric number and adds Limit and Offset paging values, kept
 * as strings.
 */
package com.galdetix.lagmobile.model.API.student.request;

import com.galdetix.lagmobile.model.API.auth.Response;

public class StudentProfileRequest extends Response {
	/*
		<MatricNo>...</MatricNo>
  <Limit>0</Limit>
  <Offset>0</Offset>

	* */
	private String MatricNo;
	/**
	 * Both paging values default to "0" through their initializers, so each constructor starts
	 * with them set and only MatricNo differs.
	 */
	private String Limit="0";
	private String Offset="0";

	public StudentProfileRequest( ) { }

	public StudentProfileRequest( String matricNo) {
	    this();
		MatricNo=matricNo;
	}

	public String getMatricNo() {
		return MatricNo;
	}

	public void setMatricNo(String matricNo) {
		MatricNo = matricNo;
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
