package com.beltatix.care.studentcare.util;

/**
 * 注册界面持有的 MD5 工具（注册流程只用它声明字段，验证码由 Util.getRandom6 生成）
 */
public class MD5Util {
}
