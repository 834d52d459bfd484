/*
 * Serializable bean for an object record: code, name, type, description, ordering, creator, status
 * and owning system ID. It also holds vectors of access entries, included users, excluded users
 * and roles, plus an optional ObjectTypeM. The accessors only store and return references, and the
 * raw Vectors are neither typed nor checked here.
 */
package com.ge.iam.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

public class ObjectM implements Serializable{

	private String objectCode;
	private String objectName;
	/**
	 * This plain type string is held apart from objectTypeM, and nothing here keeps the two in
	 * agreement.
	 */
	private String objectType;

	private String objectDesc;
	/**
	 * A primitive int, so an unset sequence reads as 0 rather than null.
	 */
	private int seq;
	private String createdBy;
	/**
	 * Uses java.sql.Date, the JDBC date type, rather than java.util.Date.
	 */
	private Date createDate;
	private String objectStatus;
	private Vector objectAccess;
	/**
	 * The include and exclude vectors are independent; the bean does not stop one user from
	 * appearing in both.
	 */
	private Vector userInclude;
	private Vector userExclude;
	
	private String systemID;
	
	private Vector role;
	
	private ObjectTypeM objectTypeM;
	
	public Date getCreateDate() {
		return createDate;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public Vector getObjectAccess() {
		return objectAccess;
	}
	public String getObjectCode() {
		return objectCode;
	}
	public String getObjectDesc() {
		return objectDesc;
	}
	public String getObjectName() {
		return objectName;
	}
	public String getObjectStatus() {
		return objectStatus;
	}
	public String getObjectType() {
		return objectType;
	}
	public Vector getRole() {
		return role;
	}
	public int getSeq() {
		return seq;
	}
	public String getSystemID() {
		return systemID;
	}
	public Vector getUserExclude() {
		return userExclude;
	}
	public Vector getUserInclude() {
		return userInclude;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	/**
	 * Stores the caller's vector itself, so later changes the caller makes show through
	 * getObjectAccess.
	 */
	public void setObjectAccess(Vector objectAccess) {
		this.objectAccess = objectAccess;
	}
	public void setObjectCode(String objectCode) {
		this.objectCode = objectCode;
	}
	public void setObjectDesc(String objectDesc) {
		this.objectDesc = objectDesc;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public void setObjectStatus(String objectStatus) {
		this.objectStatus = objectStatus;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public void setRole(Vector role) {
		this.role = role;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
	public void setUserExclude(Vector userExclude) {
		this.userExclude = userExclude;
	}
	public void setUserInclude(Vector userInclude) {
		this.userInclude = userInclude;
	}
	public ObjectTypeM getObjectTypeM() {
		return objectTypeM;
	}
	public void setObjectTypeM(ObjectTypeM objectTypeM) {
		this.objectTypeM = objectTypeM;
	}
}
