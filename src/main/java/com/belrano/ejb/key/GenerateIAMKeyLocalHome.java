/*
 * Local factory for key entities: create makes one for a name, and findByPrimaryKey looks one up
 * by its name-based key.
 */
package com.belrano.ejb.key;

public  interface GenerateIAMKeyLocalHome extends javax.ejb.EJBLocalHome {


    public GenerateIAMKeyLocal create(java.lang.String name)
        throws javax.ejb.CreateException;


    public GenerateIAMKeyLocal findByPrimaryKey(GenerateIAMKeyKey id)
            throws   javax.ejb.FinderException;
}
