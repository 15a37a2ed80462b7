package cn.com.pansky.frame.service.ui.config;

import java.util.List;

/**
 * Stand-in for the host UI frame (cn.com.pansky.frame), which cannot be had here: only what the
 * DAO calls or implements for the frame.
 */
public interface UIConfigFactory {
    public List getColumnConfig(ConfigContext context);

    public List getFieldConfig(ConfigContext context);

    public List getColumnRenderConfig(ConfigContext context);
}
