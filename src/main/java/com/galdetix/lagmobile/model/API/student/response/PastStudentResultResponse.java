/*
 * Holds one semester summary for a student: units taken and passed, total grade points, GPA,
 * outstanding compulsory units and courses, and standing. It only stores values; nothing here
 * computes the GPA or checks that the totals agree. StudentAPIResponse carries a list of these.
 */
package com.galdetix.lagmobile.model.API.student.response;

public class PastStudentResultResponse {
	/*
 <PastStudentResultRequest>
  <MatricNo>...</MatricNo>
  <SessionID>2017/2014</SessionID>
  <Semester>First</Semester>
  <TotalUnitsTaken>24</TotalUnitsTaken>
  <TotalUnitsPassed>18</TotalUnitsPassed>
  <TotalGradePoints>72</TotalGradePoints>
  <GPA>3.5</GPA>
  <UnitsOfCompulsoryCoursesOutstanding>3</UnitsOfCompulsoryCoursesOutstanding>
  <CompulsoryCoursesOutstanding>CSC 101 (3)|CSC 224 (2)</CompulsoryCoursesOutstanding>
  <CurrentStanding>Good Standing</CurrentStanding>
</PastStudentResultRequest>
* */

	private String MatricNo;
	private String SessionID;
	private String Semester;
	/**
	 * The unit and grade-point totals are primitive ints, so any value never set reads as 0.
	 */
	private int TotalUnitsTaken;
	private int TotalUnitsPassed;
	private int TotalGradePoints;
	/**
	 * GPA is a float, so a value such as 3.5 is held exactly, while one such as 3.33 is only
	 * approximate.
	 */
	private float GPA;
	/**
	 * The unit count is kept apart from the course list below, and this class never parses that
	 * list to check that the two agree.
	 */
	private int UnitsOfCompulsoryCoursesOutstanding;
	/**
	 * The outstanding courses stay one string; callers must split it themselves.
	 */
	private String CompulsoryCoursesOutstanding;
	/**
	 * Standing is free text, not a fixed set of values.
	 */
	private String CurrentStanding;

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

	public int getTotalUnitsTaken() {
		return TotalUnitsTaken;
	}

	public void setTotalUnitsTaken(int totalUnitsTaken) {
		TotalUnitsTaken = totalUnitsTaken;
	}

	public int getTotalUnitsPassed() {
		return TotalUnitsPassed;
	}

	public void setTotalUnitsPassed(int totalUnitsPassed) {
		TotalUnitsPassed = totalUnitsPassed;
	}

	public int getTotalGradePoints() {
		return TotalGradePoints;
	}

	public void setTotalGradePoints(int totalGradePoints) {
		TotalGradePoints = totalGradePoints;
	}

	public float getGPA() {
		return GPA;
	}

	public void setGPA(float gpa) {
		GPA = gpa;
	}

	public int getUnitsOfCompulsoryCoursesOutstanding() {
		return UnitsOfCompulsoryCoursesOutstanding;
	}

	public void setUnitsOfCompulsoryCoursesOutstanding(int unitsOfCompulsoryCoursesOutstanding) {
		UnitsOfCompulsoryCoursesOutstanding = unitsOfCompulsoryCoursesOutstanding;
	}

	public String getCompulsoryCoursesOutstanding() {
		return CompulsoryCoursesOutstanding;
	}

	public void setCompulsoryCoursesOutstanding(String compulsoryCoursesOutstanding) {
		CompulsoryCoursesOutstanding = compulsoryCoursesOutstanding;
	}

	public String getCurrentStanding() {
		return CurrentStanding;
	}

	public void setCurrentStanding(String currentStanding) {
		CurrentStanding = currentStanding;
	}
}
