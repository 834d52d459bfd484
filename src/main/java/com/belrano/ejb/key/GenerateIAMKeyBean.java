/*
 * Abstract entity bean for a named key counter. The container supplies the persistent id and name
 * accessors, ejbCreate records the name, and getNextKeyAfterIncrementingBy advances the stored id.
 * The other lifecycle callbacks do nothing beyond holding the entity context.
 */
package com.belrano.ejb.key;

public  abstract class GenerateIAMKeyBean implements javax.ejb.EntityBean {
    private javax.ejb.EntityContext myEntityCtx;


    public void setEntityContext(javax.ejb.EntityContext ctx) {
        myEntityCtx = ctx;
    }


    public javax.ejb.EntityContext getEntityContext() {
        return myEntityCtx;
    }


    public void unsetEntityContext() {
        myEntityCtx = null;
    }


    public GenerateIAMKeyKey ejbCreate(java.lang.String iname)
        throws javax.ejb.CreateException {

        setName(iname);
        // Returning null follows the container-managed persistence rule, under which the container
        // builds the primary key itself.
        return null;
    }


    public void ejbPostCreate(java.lang.String iname)
        throws javax.ejb.CreateException {}


    public void ejbActivate() {}


    public void ejbLoad() {}


    public void ejbPassivate() {}


    public void ejbRemove()
        throws javax.ejb.RemoveException {}


    public void ejbStore() {}


    public abstract java.math.BigDecimal getId();


    public abstract void setId(java.math.BigDecimal id);


    public abstract java.lang.String getName();


    public abstract void setName(java.lang.String name);


    public java.math.BigDecimal getNextKeyAfterIncrementingBy(int pNoOfKeyNeedToIncrement) {
        // The sum is computed in int, so any fraction in id is dropped; for example, id 100 with
        // increment 5 stores and returns 105.
        setId(new java.math.BigDecimal(Integer.toString(getId().intValue() + pNoOfKeyNeedToIncrement)));
        return getId();
    }
}
