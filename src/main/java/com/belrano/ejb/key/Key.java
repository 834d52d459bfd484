/*
 * Serializable key matching entities by name only: two keys are equal when their names are equal,
 * and the hash is the name's hash.
 */
package com.belrano.ejb.key;

public  class Key
    implements java.io.Serializable
{

    static final long serialVersionUID = 3206093459760846163L;

    public java.lang.String name;


    public Key() {
    }


    public Key(java.lang.String name) {
        this.name=name;
    }


    public boolean equals(Object otherKey) {

        if (otherKey instanceof Key) {
            Key o = (Key)otherKey;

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
