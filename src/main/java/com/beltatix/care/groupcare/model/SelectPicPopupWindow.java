package com.beltatix.care.groupcare.model;

import android.widget.PopupWindow;

/**
 * 选择图片（拍照、相册）的弹出菜单；欢迎界面持有它的引用，尚不弹出
 */
public class SelectPicPopupWindow extends PopupWindow {
}
