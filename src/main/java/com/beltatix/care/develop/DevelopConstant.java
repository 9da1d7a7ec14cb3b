/*
 * Holds one mutable static development switch, which starts as false.
 */
package com.beltatix.care.develop;

public class DevelopConstant {
    //首次安装,显示角色选择
    public static boolean FIRST_INSTALL_SHOW_ROLECHOOSE =  false;
}
