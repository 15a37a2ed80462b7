/*
 * Presents a table model field through the UI FieldConfig, ColumnConfig and ColumnRenderConfig
 * views. Name and label come from the field's attribute and remark. Every other setting is read
 * from the inherited property map under the keys held in the static fields. The flag getters treat
 * a setting as on only when its value is exactly "true".
 */
package cn.com.cylavan.commons.dao.dataset;

import cn.com.pansky.frame.service.ui.config.ColumnConfig;
import cn.com.pansky.frame.service.ui.config.ColumnRenderConfig;
import cn.com.pansky.frame.service.ui.config.FieldConfig;

/**
 * @Document: 为了方便统一解析fields的配置信息
 */
public class ConfigFieldImpl extends DataSetFieldImpl implements FieldConfig, ColumnConfig, ColumnRenderConfig {

    /**
     * Keys used by the getters below to look up values in the property map; SortType's key is
     * "sortType" while the others are lower case.
     */
    static String CodeType = "codetype";

    static String InputType = "inputtype";

    static String ReadOnly = "readonly";

    static String Required = "required";

    static String Hidden = "hidden";

    static String Render = "render";

    static String width = "width";

    static String sortable = "sortable";

    static String SortType = "sortType";

    private static final long serialVersionUID = 1L;

    public ConfigFieldImpl(String attr, String field, int type) {
        super(attr, field, type);
    }

    public String getName() {
        return getAttribute();
    }

    public String getLabel() {
        return getRemark();
    }

    public String getSortType() {
        return getPropertyValue(SortType);
    }

    public boolean isSortable() {
        // The match is case-sensitive, so a value of "TRUE" and a missing sortable entry both give
        // false.
        return "true".equals(getPropertyValue(sortable));
    }

    public String getWidth() {
        return getPropertyValue(width);
    }

    public boolean isHidden() {
        return "true".equals(getPropertyValue(Hidden));
    }

    public String getInputType() {
        return getPropertyValue(InputType);
    }

    public boolean isReadOnly() {
        return "true".equals(getPropertyValue(ReadOnly));
    }

    public boolean isRequired() {
        return "true".equals(getPropertyValue(Required));
    }

    public String getCodeType() {
        return getPropertyValue(CodeType);
    }

    public String getPropertyValue(String name) {
        // With no property map every getter returns null and every flag returns false; a stored
        // value that is not a String makes this cast throw ClassCastException.
        if (property != null)
            return (String) property.get(name);
        return null;
    }

    public String getColumnName() {
        return getName();
    }

    public String getRender() {
        return getPropertyValue(Render);
    }
}
