/*
 * Serializable primary key that identifies a key entity by its name alone, with equality and hash
 * code both taken from that one public field.
 */
package com.belrano.ejb.key;

public  class GenerateIAMKeyKey
    implements java.io.Serializable
{

    static final long serialVersionUID = 3206093459760846163L;

    public java.lang.String name;


    public GenerateIAMKeyKey() {
    }


    public GenerateIAMKeyKey(java.lang.String name) {
        this.name=name;
    }


    public boolean equals(Object otherKey) {

        if (otherKey instanceof GenerateIAMKeyKey) {
            GenerateIAMKeyKey o = (GenerateIAMKeyKey)otherKey;

            // A null name on this key throws NullPointerException here and in hashCode.
            return (name.equals(o.name));

        } else {
            return false;
        }
    }

    public int hashCode() {

        return name.hashCode();
    }

}
