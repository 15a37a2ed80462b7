package standin.oracle;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an Oracle server, which cannot be had here: a JDBC driver for URLs
 * "jdbc:oraclestandin:&lt;the rest of an H2 URL&gt;" that opens H2 in Oracle mode and adds what H2
 * lacks and the DAO uses: EMPTY_CLOB(), CLOB locators from SELECT ... FOR UPDATE that write
 * through their character stream, and the paging procedure PageListPackages.pro_GetListResult.
 * H2 is found through DriverManager at run time.
 */
public class OracleStandInDriver implements Driver {

    public static final String PREFIX = "jdbc:oraclestandin:";

    private static final Pattern FOR_UPDATE = Pattern.compile(
            "(?is)\\s*select\\s+.+?\\s+from\\s+(.+?)(?:\\s+where\\s+(.+?))?\\s+for\\s+update\\s*");

    static {
        try {
            DriverManager.registerDriver(new OracleStandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * EMPTY_CLOB() of the connection: H2 in Oracle mode keeps it as NULL.
     */
    public static String emptyClob() {
        // Oracle's EMPTY_CLOB() gives a non-null, zero-length LOB locator, while here it is just
        // the empty string.
        return "";
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection conn = DriverManager.getConnection("jdbc:h2:" + url.substring(PREFIX.length()) + ";MODE=Oracle", info);
        Statement st = conn.createStatement();
        try {
            st.execute("CREATE ALIAS IF NOT EXISTS EMPTY_CLOB FOR 'standin.oracle.OracleStandInDriver.emptyClob'");
        } finally {
            st.close();
        }
        return (Connection) wrap(Connection.class, conn, new ConnectionHandler(conn));
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    private static Object wrap(Class type, Object target, Handler handler) {
        handler.target = target;
        return Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class[] {type}, handler);
    }

    /**
     * Passes every call on to the target, except those that handle() answers.
     */
    private abstract static class Handler implements InvocationHandler {
        Object target;

        /** the answer, or this handler itself to pass the call on */
        abstract Object handle(Method method, Object[] args) throws Throwable;

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object answer = handle(method, args);
            return answer == this ? passOn(method, args) : answer;
        }

        Object passOn(Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
    }

    private static class ConnectionHandler extends Handler {
        private final Connection conn;

        ConnectionHandler(Connection conn) {
            this.conn = conn;
        }

        Object handle(Method method, Object[] args) throws Throwable {
            if (method.getName().equals("createStatement")) {
                Statement st = (Statement) passOn(method, args);
                return wrap(Statement.class, st, new StatementHandler(conn));
            }
            if (method.getName().equals("prepareCall") && ((String) args[0]).toLowerCase().indexOf("pagelistpackages.pro_getlistresult") >= 0) {
                return wrap(CallableStatement.class, null, new PageProcedure(conn));
            }
            return this;
        }
    }

    /**
     * executeQuery of a SELECT ... FOR UPDATE gives rows whose getClob is a locator.
     */
    private static class StatementHandler extends Handler {
        private final Connection conn;

        StatementHandler(Connection conn) {
            this.conn = conn;
        }

        Object handle(Method method, Object[] args) throws SQLException {
            if (!method.getName().equals("executeQuery")) {
                return this;
            }
            Matcher m = FOR_UPDATE.matcher((String) args[0]);
            if (!m.matches()) {
                return this;
            }
            ResultSet rs = ((Statement) target).executeQuery((String) args[0]);
            return wrap(ResultSet.class, rs, new LockedRowsHandler(conn, m.group(1), m.group(2)));
        }
    }

    private static class LockedRowsHandler extends Handler {
        private final Connection conn;

        private final String table;

        private final String where;

        LockedRowsHandler(Connection conn, String table, String where) {
            this.conn = conn;
            this.table = table;
            this.where = where;
        }

        Object handle(Method method, Object[] args) throws SQLException {
            if (!method.getName().equals("getClob")) {
                return this;
            }
            String column = args[0] instanceof String ? (String) args[0]
                    : ((ResultSet) target).getMetaData().getColumnName(((Integer) args[0]).intValue());
            // A JDBC getClob gives null for a SQL NULL column, but here a locator is returned
            // whatever the column holds.
            return new ClobLocator(conn, table, column, where);
        }
    }

    /**
     * A CLOB locator of the rows a SELECT ... FOR UPDATE chose: the text written to its character
     * stream is stored into its column when the stream is closed.
     */
    public static class ClobLocator extends oracle.sql.CLOB {
        private final Connection conn;

        private final String sql;

        ClobLocator(Connection conn, String table, String column, String where) {
            super();
            this.conn = conn;
            // An Oracle locator writes only its own row's LOB, but this update sets the column in
            // every row the WHERE clause matches, or in the whole table when the SELECT had no
            // WHERE.
            this.sql = "update " + table + " set " + column + " = ?" + (where == null ? "" : " where " + where);
        }

        public Writer getCharacterOutputStream() {
            return new StringWriter() {
                public void close() throws IOException {
                    try {
                        PreparedStatement pst = conn.prepareStatement(sql);
                        try {
                            // The buffered text replaces the column value in one update at close.
                            // An Oracle CLOB stream writes into the LOB as it goes, and nothing
                            // here is stored if close is never called.
                            pst.setString(1, toString());
                            pst.executeUpdate();
                        } finally {
                            pst.close();
                        }
                    } catch (SQLException e) {
                        throw new IOException(e.getMessage());
                    }
                }
            };
        }
    }

    /**
     * PageListPackages.pro_GetListResult(OUT cursor, OUT count, IN sql, IN page, IN rows a page).
     */
    private static class PageProcedure extends Handler {
        private final Connection conn;

        private final Map in = new HashMap();

        private ResultSet page;

        private int count;

        private PreparedStatement countSt;

        private PreparedStatement pageSt;

        PageProcedure(Connection conn) {
            this.conn = conn;
        }

        Object handle(Method method, Object[] args) throws SQLException {
            String name = method.getName();
            if (name.equals("registerOutParameter")) {
                return null;
            }
            if (name.startsWith("set") && args != null && args.length == 2) {
                in.put(args[0], args[1]);
                return null;
            }
            if (name.equals("execute")) {
                String sql = (String) in.get(new Integer(3));
                int current = ((Number) in.get(new Integer(4))).intValue();
                int rows = ((Number) in.get(new Integer(5))).intValue();
                countSt = conn.prepareStatement("select count(*) from (" + sql + ")");
                ResultSet rs = countSt.executeQuery();
                rs.next();
                count = rs.getInt(1);
                pageSt = conn.prepareStatement("select * from (select t.*, ROWNUM rn from (" + sql + ") t) where rn between ? and ?");
                pageSt.setInt(1, (current - 1) * rows + 1);
                pageSt.setInt(2, current * rows);
                page = pageSt.executeQuery();
                return Boolean.TRUE;
            }
            if (name.equals("getInt")) {
                return new Integer(count);
            }
            if (name.equals("getObject")) {
                return page;
            }
            if (name.equals("close")) {
                if (countSt != null) {
                    countSt.close();
                }
                if (pageSt != null) {
                    pageSt.close();
                }
                return null;
            }
            if (name.equals("toString")) {
                return "PageListPackages.pro_GetListResult";
            }
            throw new SQLFeatureNotSupportedException(name);
        }
    }
}
