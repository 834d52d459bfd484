/*
 * STAND-IN for the EJB container's naming service and the remote IAM beans it serves (not part of
 * EAF): A2MEJBService and A2MProxy look the beans up by JNDI name. This factory gives a context that
 * binds the names listed in stub-iam.properties (bind.N = name#interface); each bound object
 * implements the interface named after '#' and answers a call from the same list
 * (Interface.method(arg,arg) = value; a call not listed is refused). Select it with
 * -Djava.naming.factory.initial=stubs.iam.IAMContextFactory.
 */
package stubs.iam;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class IAMContextFactory implements InitialContextFactory {

	private static Properties list;
	private static HashMap bound;

	public Context getInitialContext(Hashtable environment) throws NamingException {
		synchronized (IAMContextFactory.class) {
			if (bound == null) {
				load();
			}
		}
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws NamingException {
				String name = method.getName();
				synchronized (bound) {
					if ("lookup".equals(name) && bound.containsKey(String.valueOf(args[0]))) {
						return bound.get(String.valueOf(args[0]));
					} else if ("lookup".equals(name)) {
						throw new NameNotFoundException(String.valueOf(args[0]));
					} else if ("bind".equals(name) || "rebind".equals(name)) {
						return bound.put(String.valueOf(args[0]), args[1]);
					} else if ("unbind".equals(name)) {
						return bound.remove(String.valueOf(args[0]));
					} else if ("close".equals(name)) {
						return null;
					}
				}
				throw new OperationNotSupportedException(name);
			}
		});
	}

	private static void load() throws NamingException {
		list = new Properties();
		bound = new HashMap();
		try {
			InputStream in = IAMContextFactory.class.getClassLoader().getResourceAsStream("stub-iam.properties");
			try {
				list.load(in);
			} finally {
				in.close();
			}
			for (Object key : list.keySet()) {
				if (String.valueOf(key).startsWith("bind.")) {
					String jndiName = list.getProperty((String) key);
					Class type = Class.forName(jndiName.substring(jndiName.indexOf('#') + 1));
					bound.put(jndiName, Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new Bean(type)));
				}
			}
		} catch (Exception e) {
			NamingException failure = new NamingException("stub-iam.properties: " + e);
			failure.setRootCause(e);
			throw failure;
		}
	}

	/** A bound bean: answers each call from the list. */
	private static class Bean implements InvocationHandler {
		private final Class type;

		Bean(Class type) {
			this.type = type;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(this, args);
			}
			StringBuffer call = new StringBuffer(type.getSimpleName() + "." + method.getName() + "(");
			for (int i = 0; args != null && i < args.length; i++) {
				call.append(i == 0 ? "" : ",").append(args[i]);
			}
			call.append(")");
			String value = list.getProperty(call.toString());
			if (value == null) {
				throw new UnsupportedOperationException(call + " is not in stub-iam.properties");
			}
			Class returns = method.getReturnType();
			if (returns == boolean.class) {
				return Boolean.valueOf(value);
			} else if (returns == int.class) {
				return Integer.valueOf(value);
			} else if (returns == Vector.class) {
				return new Vector(Arrays.asList(value.split(",")));
			}
			return value;
		}
	}
}
