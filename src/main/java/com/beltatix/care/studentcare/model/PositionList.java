package com.beltatix.care.studentcare.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录位置信息的数组
 */
public class PositionList {
    //    实际使用到的地理位置，GPS，和基站
    private static List<String> positionList=new ArrayList<String>();

    /**
     * Duplicates are ignored, and the list holds at most three entries, dropping the oldest when a
     * fourth arrives.
     */
    public static void add(String p){
        //    去除重复值
        for (int i=0;i<positionList.size();i++){
            if (p.equals(positionList.get(i))){
                return;
            }
        }
        // A full list shifts left: [A, B, C] plus D gives [B, C, D].
        if (positionList.size()==3){
            String second=positionList.get(1);
            String third=positionList.get(2);
            positionList.clear();
            positionList.add(0,second);
            positionList.add(1,third);
            positionList.add(2,p);
        }else {
            positionList.add(p);
        }
    }

    public static String get(int position){
        // An index past the end returns placeholder text, but a negative index still throws.
        if (positionList.size()==0 || position>=positionList.size()){
            return "位置信息";
        }
        return positionList.get(position);
    }

    public static int getCount(){
        return positionList.size();
    }

    public static void cleanData(){
        positionList.clear();
    }


}
