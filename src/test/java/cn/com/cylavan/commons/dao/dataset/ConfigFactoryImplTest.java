/*
 * Runs each ConfigFactoryImpl method against the config id TEST_PROPERTY and prints the list it
 * returns. No results are checked, so a test fails only if building the list throws, for example
 * when a field cannot be cast in getColumnRenderConfig.
 */
package cn.com.cylavan.commons.dao.dataset;

import junit.framework.TestCase;

/**
 * This is the Test Case for ConfigFactoryImpl Class
 */
public class ConfigFactoryImplTest extends TestCase {

    /**
     * Test for method getColumnConfig.
     *
     */
    public void testGetColumnConfig() {
        ConfigContextImpl context = new ConfigContextImpl();
        context.setConfigId("TEST_PROPERTY");
        ConfigFactoryImpl impl = new ConfigFactoryImpl();
        System.out.println(impl.getColumnConfig(context));
    }

    /**
     * Test for method getFieldConfig.
     *
     */
    public void testGetFieldConfig() {
        ConfigContextImpl context = new ConfigContextImpl();
        context.setConfigId("TEST_PROPERTY");
        ConfigFactoryImpl impl = new ConfigFactoryImpl();
        System.out.println(impl.getFieldConfig(context));
    }

    /**
     * Test for method getColumnRenderConfig.
     *
     */
    public void testGetColumnRenderConfig() {
        ConfigContextImpl context = new ConfigContextImpl();
        context.setConfigId("TEST_PROPERTY");
        ConfigFactoryImpl impl = new ConfigFactoryImpl();
        // Prints only fields that have a render value, so this list can be empty while the other
        // two tests print fields.
        System.out.println(impl.getColumnRenderConfig(context));
    }

}
