/*
 * Local client view of the key entity, exposing the id and name accessors and the increment method
 * without remote exceptions.
 */
package com.belrano.ejb.key;

public  interface GenerateIAMKeyLocal extends javax.ejb.EJBLocalObject {

    public java.math.BigDecimal getId();

    public void setId(java.math.BigDecimal id);

    public java.lang.String getName();

    public void setName(java.lang.String name);

    public java.math.BigDecimal getNextKeyAfterIncrementingBy(int pNoOfKeyNeedToIncrement);
}
