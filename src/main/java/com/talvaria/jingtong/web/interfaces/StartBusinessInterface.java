package com.talvaria.jingtong.web.interfaces;

//启动业务的接口
public interface StartBusinessInterface {
}
