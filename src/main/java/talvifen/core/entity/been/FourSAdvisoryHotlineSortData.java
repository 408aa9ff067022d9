/*
 * Carries one role entry used to order hotline contacts: a RoleID, two role names and two
 * sort-order values, each exposed by an unchecked getter and setter.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class FourSAdvisoryHotlineSortData implements Serializable {
	/**
	 * Both sort orders are Strings, so comparing them directly orders text, not numbers: "10"
	 * sorts before "9" unless the caller parses them first.
	 */
	private String DepartmentSortOrder;
	private String RoleID;
	private String RoleName;
	private String RoleNameEx;
	private String RoleSortOrder;

	public String getDepartmentSortOrder() {
		return DepartmentSortOrder;
	}

	public void setDepartmentSortOrder(String departmentSortOrder) {
		DepartmentSortOrder = departmentSortOrder;
	}

	public String getRoleID() {
		return RoleID;
	}

	public void setRoleID(String roleID) {
		RoleID = roleID;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public String getRoleNameEx() {
		return RoleNameEx;
	}

	public void setRoleNameEx(String roleNameEx) {
		RoleNameEx = roleNameEx;
	}

	public String getRoleSortOrder() {
		return RoleSortOrder;
	}

	public void setRoleSortOrder(String roleSortOrder) {
		RoleSortOrder = roleSortOrder;
	}

}
