package cn.com.pansky.frame.service.ui.config;

/**
 * Stand-in for the host UI frame (cn.com.pansky.frame), which cannot be had here: only what the
 * DAO calls or implements for the frame.
 */
public interface ConfigContext {
    public String getConfigId();
}
