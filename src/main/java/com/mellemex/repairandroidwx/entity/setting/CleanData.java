package com.mellemex.repairandroidwx.entity.setting;

import java.io.File;

/**
 * One cleanable folder: its type (0 cache, 1 databases, 2 files), size, size text and whether the
 * user picked it for cleaning.
 */
public class CleanData {

    private int type;
    private long size;
    private String sizeText;
    private File file;
    private boolean selected;

    public CleanData(int type, long size, String sizeText, File file) {
        this.type = type;
        this.size = size;
        this.sizeText = sizeText;
        this.file = file;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public String getSizeText() {
        return sizeText;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
