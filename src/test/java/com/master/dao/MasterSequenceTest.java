package com.master.dao;

import static org.junit.Assert.assertEquals;

import com.master.EafTestDatabase;

import org.junit.Test;

/**
 * The sequences of the master database (rows of M_SEQUENCE on MariaDB and PostgreSQL): a name
 * without a row starts at 1, then counts up.
 */
public class MasterSequenceTest {

	@Test
	public void aNewSequenceStartsAtOneAndCountsUp() throws Exception {
		EafTestDatabase.install();
		EafTestDatabase.execute("DELETE FROM M_SEQUENCE WHERE SEQ_NAME = 'UT_SEQ'");
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		assertEquals(1, dao.getnextValueMaster("UT_SEQ", null));
		assertEquals(2, dao.getnextValueMaster("UT_SEQ", null));
	}
}
