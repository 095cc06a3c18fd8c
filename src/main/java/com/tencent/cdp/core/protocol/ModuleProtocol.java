package com.tencent.cdp.core.protocol;

public interface ModuleProtocol {

    /**
     * Returns Object, so callers must cast to the module's own data type.
     */
    Object getModuleData();

    /**
     * init
     */
    void initialize();

    /**
     * start to work
     */
    void start();

    /**
     * stop to work
     */
    void stop();

}
