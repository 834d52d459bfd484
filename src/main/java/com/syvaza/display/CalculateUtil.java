/*
 * Reads the column count from the first search-criteria field, falling back to 0 when the vector
 * is null or empty, or when the lookup throws.
 */
package com.syvaza.display;

import com.master.model.ModuleFieldM;

import java.util.Vector;

public class CalculateUtil 
{

    public static int countColumnSearch(Vector vSearchCriteria)
    {
        int result=0;
        try
        {            
            ModuleFieldM mf = (ModuleFieldM)vSearchCriteria.get(0);
            result = mf.getColumnCount();
        }
        catch(Exception e)
        {
            result = 0;
        }
        return result;
    }   
}
