/*
 * Holds one registered-course row for a student: session, semester, course name and code, units,
 * grade letter and point, score and a compulsory flag. It has plain getters and setters and no
 * logic, and StudentAPIResponse carries a list of these.
 */
package com.galdetix.lagmobile.model.API.student.response;

public  class PastCourseRegistredResponse{
	/* <PastCourseRegisteredRequest>
  <MatricNo>...</MatricNo>
  <SessionID>2017/2014</SessionID>
  <Semester>First</Semester>
  <CourseName>Introduction to Accounting I</CourseName>
  <CourseCode>ACC 241</CourseCode>
  <Units>3</Units>
  <GradeLetter>D</GradeLetter>
  <GradePoint>6</GradePoint>
  <Score>70</Score>
  <Compulsory>true|false</Compulsory>
</PastCourseRegisteredRequest>
*/
	private String MatricNo;
	/**
	 * SessionID stays one string and is not split into its two years.
	 */
	private String SessionID;
	private String Semester;
	private String CourseName;
	private String CourseCode;
	/**
	 * Units, GradePoint and Score are primitive ints, so a value never set reads as 0 and cannot
	 * be told apart from a real zero.
	 */
	private int Units;
	/**
	 * GradeLetter is free text and is not checked against GradePoint or Score.
	 */
	private String GradeLetter;
	private int GradePoint;
	private int Score;
	/**
	 * Primitive boolean, so an absent value reads as false.
	 */
	private boolean Compulsory;

	public String getMatricNo() {
		return MatricNo;
	}

	public void setMatricNo(String matricNo) {
		MatricNo = matricNo;
	}

	public String getSessionID() {
		return SessionID;
	}

	public void setSessionID(String sessionID) {
		SessionID = sessionID;
	}

	public String getSemester() {
		return Semester;
	}

	public void setSemester(String semester) {
		Semester = semester;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCourseCode() {
		return CourseCode;
	}

	public void setCourseCode(String courseCode) {
		CourseCode = courseCode;
	}

	public int getUnits() {
		return Units;
	}

	public void setUnits(int units) {
		Units = units;
	}

	public String getGradeLetter() {
		return GradeLetter;
	}

	public void setGradeLetter(String gradeLetter) {
		GradeLetter = gradeLetter;
	}

	public int getGradePoint() {
		return GradePoint;
	}

	public void setGradePoint(int gradePoint) {
		GradePoint = gradePoint;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public boolean isCompulsory() {
		return Compulsory;
	}

	public void setCompulsory(boolean compulsory) {
		Compulsory = compulsory;
	}
}
