package com.belrano.ejb.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;

import javax.ejb.EntityContext;

import org.junit.Test;

/**
 * The key bean, with this test doing the container's part: it keeps the bean's persistent fields
 * (id, name) and hands it its entity context, whose primary key is the bean's name.
 */
public class GenerateIAMKeyBeanTest {

	@Test
	public void nextKeyAfterIncrementingBy() throws Exception {
		GenerateIAMKeyBean bean = new GenerateIAMKeyBean() {
			private BigDecimal id;
			private String name;

			public BigDecimal getId() {
				return id;
			}
			public void setId(BigDecimal id) {
				this.id = id;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
		};
		final GenerateIAMKeyKey key = new GenerateIAMKeyKey("USER_ID");
		bean.setEntityContext((EntityContext) Proxy.newProxyInstance(EntityContext.class.getClassLoader(), new Class[] { EntityContext.class },
				(proxy, method, args) -> "getPrimaryKey".equals(method.getName()) ? key : null));
		assertNull(bean.ejbCreate("USER_ID"));
		bean.ejbPostCreate("USER_ID");
		assertEquals(key, new GenerateIAMKeyKey(bean.getName()));
		assertEquals(key, bean.getEntityContext().getPrimaryKey());
		bean.setId(new BigDecimal(100));
		assertEquals(new BigDecimal(105), bean.getNextKeyAfterIncrementingBy(5));
		assertEquals(new BigDecimal(105), bean.getId());
	}
}
