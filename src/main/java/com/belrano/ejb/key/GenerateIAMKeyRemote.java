/*
 * Remote client view of the key entity, with the same accessors and increment method as the local
 * view, each declaring RemoteException for calls over RMI.
 */
package com.belrano.ejb.key;

public  interface GenerateIAMKeyRemote extends javax.ejb.EJBObject {


    public java.math.BigDecimal getId()
        throws  java.rmi.RemoteException;


    public void setId(java.math.BigDecimal id)
        throws  java.rmi.RemoteException;


    public java.lang.String getName()
        throws  java.rmi.RemoteException;


    public void setName(java.lang.String name)
        throws  java.rmi.RemoteException;


    /**
     * Returns the id after the given count has been added to it.
     */
    public java.math.BigDecimal getNextKeyAfterIncrementingBy(int pNoOfKeyNeedToIncrement)
        throws  java.rmi.RemoteException;
}
