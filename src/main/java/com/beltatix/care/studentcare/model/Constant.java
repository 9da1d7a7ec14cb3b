package com.beltatix.care.studentcare.model;

/**
 * 学生机端的常量
 */
public class Constant {
    //    解锁状态（与StudentInfo.lockMode的默认值一致）
    public static final String SCREEN_UNLOCK = "2";
}
