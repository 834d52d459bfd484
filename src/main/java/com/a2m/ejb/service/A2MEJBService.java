/*
 * Obtains the UserDetailManager remote bean by JNDI lookup and narrows the reference to that
 * interface. The naming context is closed once created, and any lookup or narrowing failure is
 * printed and yields null, so callers must check for null.
 */
package com.a2m.ejb.service;

import com.a2m.ejb.user.UserDetailManager;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class A2MEJBService {
	
	public static UserDetailManager getUserDetailManager(){
		InitialContext ctx = null;
		try{
			ctx = new InitialContext();
			Object ref = ctx.lookup("ejb/A2M/A2MEJB.jar/UserDetailManagerBean#com.a2m.ejb.user.UserDetailManager");
			

			UserDetailManager home = (UserDetailManager) PortableRemoteObject
						.narrow(ref, UserDetailManager.class);

			return home;	
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(ctx != null){
				try{
					ctx.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}	
		return null;					
	}
	
}
