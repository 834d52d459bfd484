/*
 * Remote factory for key entities: create builds one for a name and findByPrimaryKey locates one
 * by its key, and both can fail with RemoteException.
 */
package com.belrano.ejb.key;

public  interface GenerateIAMKeyRemoteHome extends javax.ejb.EJBHome {


    public GenerateIAMKeyRemote create(java.lang.String name)
        throws javax.ejb.CreateException,  java.rmi.RemoteException;


    public GenerateIAMKeyRemote findByPrimaryKey(GenerateIAMKeyKey id)
            throws   javax.ejb.FinderException,  java.rmi.RemoteException;
}
