/*
 * Holds the configuration id exposed through ConfigContext: a plain settable field with no
 * default.
 */
package cn.com.cylavan.commons.dao.dataset;

import cn.com.pansky.frame.service.ui.config.ConfigContext;

/**
 * 配置上下文：以模型名称作为配置标识
 */
public class ConfigContextImpl implements ConfigContext {
    private String configId;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }
}
