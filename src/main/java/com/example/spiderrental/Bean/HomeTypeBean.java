/*
 * Mutable Java bean with a getter and setter per field. Unset strings stay null, id reads 0, and
 * selected reads false.
 */
package com.example.spiderrental.Bean;

/** One option of a filter or type list, with its on-screen selection flag. */
public class HomeTypeBean {
    private int id;
    private String name;
    private String img;
    private String litpic;
    /**
     * selected changes only through setSelected, and nothing in this class clears it on other
     * instances, so several options can be selected at once.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
