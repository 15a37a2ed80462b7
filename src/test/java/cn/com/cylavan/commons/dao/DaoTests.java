/*
 * Groups the DAO test classes into one JUnit TestSuite, which a runner loads through the static
 * suite method.
 */
package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.dataset.ConfigFactoryImplTest;
import cn.com.cylavan.commons.dao.datatype.ClobTest;
import cn.com.cylavan.commons.dao.datatype.DateTest;
import cn.com.cylavan.commons.dao.tablemodel.ContentModelTest;

import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DaoTests extends TestCase {

	public DaoTests(String name) {
		super(name);
	}

	/**
	 * The test classes run in the order they are added, and each addTestSuite call collects all
	 * test methods of that class.
	 */
	public static TestSuite suite() {
		TestSuite suite = new TestSuite();

		suite.addTestSuite(ValueObjectTest.class);
		suite.addTestSuite(ContentModelTest.class);
		suite.addTestSuite(ConfigFactoryImplTest.class);
		suite.addTestSuite(PagationTest.class);
		suite.addTestSuite(DateTest.class);
		suite.addTestSuite(ClobTest.class);
		return suite;
	}
}
