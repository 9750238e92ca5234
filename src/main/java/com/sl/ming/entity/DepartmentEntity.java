/*
 * Holds one department. department is the name, stored in the departmentName column, and
 * departmentId is the value stored in the id column.
 */
package com.sl.ming.entity;

public class DepartmentEntity {

	private String department;
	private String departmentId;

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
}
