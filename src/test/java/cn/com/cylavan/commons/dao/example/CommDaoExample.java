/*
 * Walks one CommDao through a full round trip on TEST rows EX1 and EX2, printing each result to
 * standard output. It inserts both rows, the first with a 4000-character SW_CS. It then finds by
 * example and by key, fetches page 2 of a configured query at one row a page, updates EX2 by key,
 * deletes both rows in one batch and prints how many TEST rows remain. The finally closes the
 * connection whichever step fails.
 */
package cn.com.cylavan.commons.dao.example;

import cn.com.cylavan.commons.dao.CommDao;
import cn.com.cylavan.commons.dao.DBConnection;
import cn.com.cylavan.commons.dao.ValueObject;
import cn.com.cylavan.commons.dao.taglib.Pagination;
import cn.com.cylavan.commons.dao.util.StringUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * What a caller does with CommDao, on the test settings (dao-config.properties, dao-models.xml
 * and the Oracle stand-in): insert, find, page, update and delete TEST rows.
 */
public class CommDaoExample {

    public static void main(String[] args) throws Exception {
        Connection conn = DBConnection.getInstance().openConnection();
        try {
            CommDao dao = new CommDao(conn);
            // Ten characters repeated 400 times make a 4000-character text, and reading it back
            // compares the whole value with what was inserted.
            String longText = StringUtils.repeat("0123456789", 400);
            ValueObject first = new ValueObject("TEST");
            first.setString("GRSBH", "EX1");
            first.setString("DLRXM", "example one");
            first.setString("SW_CS", longText);
            ValueObject second = new ValueObject("TEST");
            second.setString("GRSBH", "EX2");
            second.setString("DLRXM", "example two");
            System.out.println("insert EX1 (SW_CS of " + longText.length() + " characters): " + dao.insert(first));
            System.out.println("insert EX2: " + dao.insert(second));

            ValueObject example = new ValueObject("TEST");
            example.setString("DLRXM", "example two");
            System.out.println("find by example DLRXM='example two': " + dao.find(example));
            // key is reused: it first finds EX1, and later its GRSBH is changed to EX2 to read the
            // updated row.
            ValueObject key = new ValueObject("TEST");
            key.setString("GRSBH", "EX1");
            ValueObject found = dao.findByPk(key);
            System.out.println("find by key EX1: DLRXM=" + found.getString("DLRXM") + ", SW_CS of "
                    + found.getString("SW_CS").length() + " characters, same as inserted: "
                    + longText.equals(found.getString("SW_CS")));

            // A page size of 1 with current page 2 selects the second matching row; getCount is
            // printed below as the number of rows.
            Pagination page = new Pagination();
            page.setPageSize(1);
            page.setCurrent(2);
            List params = new ArrayList();
            params.add("example");
            // The single parameter "example" is the value handed to the configured
            // testFindByMethod query of TEST.
            List rows = dao.findByMethodAndRowsAndPagination(new ValueObject("TEST"), "testFindByMethod", params, page, 100);
            System.out.println("page 2 of " + page.getCount() + " rows, 1 a page: " + rows.get(0));

            second.setString("DLRXM", "example two, updated");
            second.setString("SW_CS", "a new text");
            // true leaves unset fields as stored; second already carries its key GRSBH and the new
            // DLRXM and SW_CS.
            System.out.println("update EX2: " + dao.updateByPk(second, true));
            key.setString("GRSBH", "EX2");
            System.out.println("EX2 now: " + dao.findByPk(key));

            ArrayList both = new ArrayList();
            both.add(first);
            both.add(second);
            // Both objects still hold their GRSBH, which is TEST's key, so the batch delete
            // addresses both rows.
            System.out.println("delete EX1 and EX2: " + dao.deleteBatchByPk(both));
            System.out.println("TEST rows left: " + dao.find(new ValueObject("TEST")).size());
        } finally {
            DBConnection.closeConnection(conn);
        }
    }
}
