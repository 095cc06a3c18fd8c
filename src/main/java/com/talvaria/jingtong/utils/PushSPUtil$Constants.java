package com.talvaria.jingtong.utils;

/**
 * 常量
 */

interface PushSPUtil$Constants {

}
