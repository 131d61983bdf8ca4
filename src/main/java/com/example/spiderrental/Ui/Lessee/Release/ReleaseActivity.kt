package com.example.spiderrental.Ui.Lessee.Release

import android.content.Context
import android.content.DialogInterface
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView

/**
 * Adds one checkable mark item per bean, labelled with its name. All items share one listener, and
 * the builder is returned so calls can be chained.
 */
fun QMUIDialog.CheckableDialogBuilder.addItems( items:ArrayList<HomeTypeBean>,listener: DialogInterface.OnClickListener):QMUIDialog.CheckableDialogBuilder{
    for (item in items) {
        addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory{
            override fun createItemView(context: Context?): QMUIDialogMenuItemView.MarkItemView {
                return QMUIDialogMenuItemView.MarkItemView(context, item.name)
            }
        },listener)
    }
    return this
}
/**
 * Same as addItems, but for area beans.
 */
fun QMUIDialog.CheckableDialogBuilder.addAreaBeanItem(items:ArrayList<AreaBean>,listener: DialogInterface.OnClickListener):QMUIDialog.CheckableDialogBuilder{
    for (item in items) {
        addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory{
            override fun createItemView(context: Context?): QMUIDialogMenuItemView.MarkItemView {
                return QMUIDialogMenuItemView.MarkItemView(context, item.name)
            }
        },listener)
    }
    return this
}
