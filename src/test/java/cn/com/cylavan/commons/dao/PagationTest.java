/*
 * Runs a paged query for the QRYCLS model over a live database connection, using a page size of
 * five, and prints the returned rows and the resulting page state.
 */
package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.taglib.Pagination;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import junit.framework.TestCase;

public class PagationTest extends TestCase {

	public void testSearchWithPage() {
		String sql = "select * from QRYCLS";
		ValueObject vo = new ValueObject("QRYCLS");
		Connection conn = null;
		try {
			conn = DBConnection.getInstance().openConnection();
			CommDao dao = new CommDao(conn);

			Pagination page = new Pagination();
			page.setPageSize(5);
			List list = dao.findBySqlAndPagation(vo, sql, null, page);
			System.out.println("result list: " + list);
			System.out.println("page : " + page);
		} catch (SQLException e) {
			fail(e.toString());
		} finally {
			// The connection is closed in finally, so it is released whether the query succeeds or
			// fails.
			DBConnection.closeConnection(conn);
		}
	}

}
