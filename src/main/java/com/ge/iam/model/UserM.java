/*
 * Serializable bean for a user account. It holds the login name, personal and contact details in
 * Thai and English, a status, account and password expiry dates, an extension count, two password
 * entries, and raw vectors of roles and access. It only stores values: nothing here enforces the
 * status codes, compares the two passwords or computes any expiry.
 */
package com.ge.iam.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

public class UserM implements Serializable {

	/**
	 * These are instance fields, not static ones, so each object carries and serializes its own
	 * copy. setStatus does not restrict status to these values.
	 */
	public final String ENABLE = "E";
	public final String DISABLE = "D";

	private String userName;
	private String description;
	private Vector roles;
	private String region;
	private String department;
	private String thaiFirstName;
	private String thaiLastName;
	private String engFirstName;
	private String engLastName;
	private String position;
	private String telephone;
	private String fax;
	private String mobilePhone;
	private String status;
	private String jobDescription;
	private String createdBy;
	private Date createdDate;
	private Date expiredDate;
	/**
	 * Password expiry is kept apart from account expiry in expiredDate, and the two are set
	 * independently.
	 */
	private Date expireDateOfPassword;
	/**
	 * A primitive int, so an unset extension reads as 0; no unit or range is checked here.
	 */
	private int extendDate;
	
	/**
	 * Both entries are stored exactly as set, and any check that they match is left to callers.
	 */
	private String password;
	private String rePassword;
	
	private Vector access;
	

	/**
	 * Only calls super(), so each field starts at null, 0 or false, apart from the two status
	 * constants.
	 */
	public UserM() {
		super();
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public String getDepartment() {
		return department;
	}

	public String getDescription() {
		return description;
	}

	public String getEngFirstName() {
		return engFirstName;
	}

	public String getEngLastName() {
		return engLastName;
	}

	public Date getExpireDateOfPassword() {
		return expireDateOfPassword;
	}

	public Date getExpiredDate() {
		return expiredDate;
	}

	public int getExtendDate() {
		return extendDate;
	}

	public String getFax() {
		return fax;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getPosition() {
		return position;
	}

	public String getRegion() {
		return region;
	}

	public Vector getRoles() {
		return roles;
	}

	public String getStatus() {
		return status;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getThaiFirstName() {
		return thaiFirstName;
	}

	public String getThaiLastName() {
		return thaiLastName;
	}

	public String getUserName() {
		return userName;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEngFirstName(String engFirstName) {
		this.engFirstName = engFirstName;
	}

	public void setEngLastName(String engLastName) {
		this.engLastName = engLastName;
	}

	public void setExpireDateOfPassword(Date expireDateOfPassword) {
		this.expireDateOfPassword = expireDateOfPassword;
	}

	public void setExpiredDate(Date expiredDate) {
		this.expiredDate = expiredDate;
	}

	public void setExtendDate(int extendDate) {
		this.extendDate = extendDate;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * Stores the caller's vector itself; roles and access are separate vectors with no link kept
	 * between them.
	 */
	public void setRoles(Vector roles) {
		this.roles = roles;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setThaiFirstName(String thaiFirstName) {
		this.thaiFirstName = thaiFirstName;
	}

	public void setThaiLastName(String thaiLastName) {
		this.thaiLastName = thaiLastName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the string exactly as it was set, with no transformation in this class.
	 */
	public String getPassword() {
		return password;
	}

	public String getRePassword() {
		return rePassword;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRePassword(String rePassword) {
		this.rePassword = rePassword;
	}

	public Vector getAccess() {
		return access;
	}

	public void setAccess(Vector access) {
		this.access = access;
	}
	
	

}
