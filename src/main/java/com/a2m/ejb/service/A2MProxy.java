/*
 * Obtains the ServiceProxyManager remote bean through a JNDI lookup followed by narrowing to that
 * interface. A created naming context is always closed in the finally block, and any failure
 * during lookup or narrowing is printed and turned into a null return.
 */
package com.a2m.ejb.service;

import com.a2m.service.proxy.ServiceProxyManager;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class A2MProxy {
	
	public static ServiceProxyManager getServiceProxyManager(){
		InitialContext ctx = null;
		try{
			System.out.println(" V 4.0 ");
			ctx = new InitialContext();
			Object ref = ctx.lookup("ejb/A2M/A2MEJB.jar/ServiceProxyManagerBean#com.a2m.service.proxy.ServiceProxyManager");
		
			ServiceProxyManager home = (ServiceProxyManager) PortableRemoteObject
						.narrow(ref, ServiceProxyManager.class);

			return home;	
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(ctx != null){
				try{
					ctx.close();
				}catch(NamingException e){
					e.printStackTrace();
				}
			}
		}	
		return null;					
						
	}
	
}
