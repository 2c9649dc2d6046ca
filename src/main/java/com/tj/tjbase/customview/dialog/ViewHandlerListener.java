package com.tj.tjbase.customview.dialog;

/**
 * 对话框视图创建后的绑定回调
 */
public interface ViewHandlerListener {

    /**
     * @param holder 对话框布局的控件查找
     * @param dialog 当前对话框，可用于 dismiss
     */
    void convertView(ViewHolder holder, BaseDialog<?> dialog);
}
