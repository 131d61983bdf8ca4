/*
 * Holds one item for a list or grid: a label, one of several image forms and a selected flag. Each
 * constructor fills only its own subset of fields. The rest keep the Java defaults of 0, null or
 * false, and every field can be changed later through its setter.
 */
package com.example.spiderrental.Bean;

import android.graphics.drawable.Drawable;

public class ImgText {
    private int img;
    private int imgOk;
    private int sex;
    private String text;
    private Drawable drawable;
    private String imgPs;
    /**
     * Stored under this capitalized name but read and written through isSelect and setSelect.
     */
    private boolean IsSelect;
    private String deployNo;
    private String deployOk;

    /**
     * Leaves imgOk at 0 and IsSelect at false. For example, new ImgText(icon, "Home") gives
     * getImgOk() == 0 and isSelect() == false.
     */
    public ImgText(int img, String text) {
        this.img = img;
        this.text = text;
    }

    public ImgText(String text, boolean IsSelect) {
        this.text = text;
        this.IsSelect = IsSelect;
    }

    public ImgText(int img, int imgOk, String text, boolean IsSelect) {
        this.img = img;
        this.imgOk = imgOk;
        this.text = text;
        this.IsSelect = IsSelect;
    }

    public ImgText(String deployNo, String deployOk, String text, boolean IsSelect) {
        this.deployNo = deployNo;
        this.deployOk = deployOk;
        this.text = text;
        this.IsSelect = IsSelect;
    }

    /**
     * Two String arguments select this constructor, with the image string first. A single String
     * selects the text-only constructor, and a String with a boolean selects the selection
     * constructor.
     */
    public ImgText(String imgPs, String text) {
        this.imgPs = imgPs;
        this.text = text;
    }

    public ImgText(String text) {
        this.text = text;
    }

    /**
     * Same as the two-argument int constructor but also records sex. No range is checked.
     */
    public ImgText(int img, String text,int sex) {
        this.img = img;
        this.text = text;
        this.sex = sex;
    }

    public ImgText(Drawable drawable, String text) {
        this.drawable = drawable;
        this.text = text;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImgOk() {
        return imgOk;
    }

    public void setImgOk(int imgOk) {
        this.imgOk = imgOk;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getImgPs() {
        return imgPs;
    }

    public void setImgPs(String imgPs) {
        this.imgPs = imgPs;
    }

    public boolean isSelect() {
        return IsSelect;
    }

    public void setSelect(boolean select) {
        IsSelect = select;
    }

    public String getDeployOk() {
        return deployOk;
    }

    public void setDeployOk(String deployOk) {
        this.deployOk = deployOk;
    }

    public String getDeployNo() {
        return deployNo;
    }

    public void setDeployNo(String deployNo) {
        this.deployNo = deployNo;
    }
}
