package com.weltetia.jdexreport.einterface;

/**
 * 国际化环境代理接口
 */
public interface ILanguageEnvProxy {
}
