/*
 * Concrete BaseDialog that hands its binding step to a ViewHandlerListener, so callers can build a
 * dialog without subclassing; init creates it with the FragmentManager that show needs.
 */
package com.tj.tjbase.customview.dialog

import androidx.fragment.app.FragmentManager

/**
 * 通用对话框：JDialog.init(fragmentManager) 后链式设置布局等，
 * 控件在 ViewHandlerListener.convertView 中绑定。
 */
class JDialog : BaseDialog<JDialog>() {

    private var viewHandlerListener: ViewHandlerListener? = null

    /**
     * 设置控件绑定回调（之后调用 show() 显示）
     */
    fun setViewHandlerListener(listener: ViewHandlerListener?): JDialog {
        viewHandlerListener = listener
        return this
    }

    /**
     * 设置控件绑定回调并立即显示
     */
    fun setViewHandlerListener_2(listener: ViewHandlerListener?): JDialog {
        viewHandlerListener = listener
        // Returns whatever show returns, which is this dialog whether or not it was actually
        // displayed.
        return show()
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog<*>) {
        // With no listener set the layout is shown unbound.
        viewHandlerListener?.convertView(holder, dialog)
    }

    companion object {
        fun init(fragmentManager: FragmentManager): JDialog {
            val dialog = JDialog()
            dialog.setFragmentManager(fragmentManager)
            return dialog
        }
    }
}
