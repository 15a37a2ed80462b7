/*
 * Supplies UI column, field and render settings for a config id by loading the table model with
 * that id through ModelXmlParser and returning its fields as lists. getFieldConfig reuses
 * getColumnConfig, so both return the same fields in model order. getColumnRenderConfig keeps only
 * the fields that have a render value.
 */
package cn.com.cylavan.commons.dao.dataset;

import cn.com.cylavan.commons.dao.tablemodel.ModelField;
import cn.com.cylavan.commons.dao.tablemodel.ModelXmlParser;
import cn.com.cylavan.commons.dao.tablemodel.TableModel;
import cn.com.pansky.frame.service.ui.config.ColumnRenderConfig;
import cn.com.pansky.frame.service.ui.config.ConfigContext;
import cn.com.pansky.frame.service.ui.config.UIConfigFactory;

import java.util.ArrayList;
import java.util.List;

public class ConfigFactoryImpl implements UIConfigFactory {
    @SuppressWarnings("unchecked")
    public List getColumnConfig(ConfigContext context) {
        String name = context.getConfigId();
        TableModel model = ModelXmlParser.getTableModel(name);
        ArrayList<ModelField> fields = new ArrayList<ModelField>();
        // Copies every field into a new, modifiable list in model order; a null model makes
        // getFields throw a NullPointerException here.
        for (int i = 0; i < model.getFields().length; i++) {
            ModelField field = model.getFields()[i];
            fields.add(field);
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    public List getFieldConfig(ConfigContext context) {
        return getColumnConfig(context);
    }

    @SuppressWarnings("unchecked")
    public List getColumnRenderConfig(ConfigContext context) {
        String name = context.getConfigId();
        TableModel model = ModelXmlParser.getTableModel(name);
        ArrayList<ColumnRenderConfig> fields = new ArrayList<ColumnRenderConfig>();
        for (int i = 0; i < model.getFields().length; i++) {
            // Each field must implement ColumnRenderConfig, as ConfigFieldImpl does, or this cast
            // throws ClassCastException.
            ColumnRenderConfig field = (ColumnRenderConfig) model.getFields()[i];
            if (field.getRender() != null) fields.add(field);
        }
        return fields;
    }
}
