package com.beltatix.care.studentcare.model;

/**
 * 静音定时有关的数据
 */
public class SilenceModel {
//    开始时间组
    public static String[] startTime = new String[]{"0000", "0000", "0000", "0000"};
  //    结束时间组
    public static String[] endTime = new String[]{"0000", "0000", "0000", "0000"};
//    开启状态
    public static String[] checkFlag = new String[]{"1", "1", "1", "1"};

//    依据内容生成的组数据
//    选择星期内容
    public static String[] week = new String[]{"-1", "0000000", "0000000", "0000000"};
    //    生效类型，需要根据具体情况进行转化得到具体值
    public static String[] validType = new String[4];

    //    存放生成的汉字数据
    public static String[] weekTextArray = new String[]{"", "", "", ""};
    /**
     * Every array has four slots, and the same index across arrays describes one timer.
     */
    public static String[] controlTypeTextArray = new String[]{"", "", "", ""};

//    存放具有转换后的boolean变量
//    weekBoolean中是1表示：该列表项选中，是0表示：该列表项没有被选中
    public static boolean[][] controlTypeBooleanArray = new boolean[4][3];
    /**
     * Seven columns match the seven characters of a week string, and every entry starts false.
     */
    public static boolean[][] controlWeekBooleanArray = new boolean[4][7];


}
