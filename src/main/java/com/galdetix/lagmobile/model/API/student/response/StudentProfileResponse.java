/*
 * Holds a student's matric number, names, faculty and department, and derives two display values
 * from the first and last names: initials and a color.
 */
package com.galdetix.lagmobile.model.API.student.response;

public class StudentProfileResponse {
    /*
     <StudentProfileResponse>
  <MatricNo>...</MatricNo>
  <LastName>...</LastName>
  <FirstName>...</FirstName>
  <MiddleName>...</MiddleName>
  <Faculty>Arts</Faculty>
  <Department>Arts</Department>
</StudentProfileResponse>
    * */
    private String MatricNo;
    private String LastName;
    private String FirstName;
    private String MiddleName;
    private String Faculty;
    private String Department;

    public String getMatricNo() {
        return MatricNo;
    }

    public void setMatricNo(String matricNo) {
        MatricNo = matricNo;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getFaculty() {
        return Faculty;
    }

    public void setFaculty(String faculty) {
        Faculty = faculty;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    /**
     * Takes the first character of the first and the last name, with a space for a null or empty
     * name, then trims; MiddleName is ignored and case is kept. Example: "Ada" and "Obi" give
     * "AO"; a null first name gives " O", trimmed to "O"; when both are missing the result is an
     * empty string.
     */
    public String getInitials() {
        char first = getFirstName() == null || getFirstName().isEmpty() ? ' ' : getFirstName().charAt(0);
        char last = getLastName() == null || getLastName().isEmpty() ? ' ' : getLastName().charAt(0);
        return String.valueOf(new char[]{first, last}).trim();
    }

    /**
     * Returns a color int picked from the combined length of the first and last name
     *
     * @return color int, or 0 if either name is missing
     */
    public int getColor() {
        if (getFirstName() == null || getLastName() == null)
            return 0x00000000;
        // The same combined length always gives the same color. Example: "Ada" and "Obi" give 6,
        // and 6 % 9 picks index 6, 0xff7c9eb0; two empty names give 0 and index 0.
        int length = getFirstName().length() + getLastName().length();
        int[] colors = {0xff512da8, 0xfffd9e6c, 0xff4f98f0, 0xfff78284,
                0xff26b5c6, 0xff8f9ee1, 0xff7c9eb0, 0xff4fb54a, 0xff26befc};
        return colors[length % colors.length];
    }
}
