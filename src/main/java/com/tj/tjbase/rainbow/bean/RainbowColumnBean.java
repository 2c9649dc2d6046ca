package com.tj.tjbase.rainbow.bean;

/**
 * The header row of a column inside the feed: the column's id and name, and whether a "more" link
 * opens the whole column.
 */
public class RainbowColumnBean extends RainbowBean {
    private int columnId;
    private String columnName;
    private boolean displayMore;

    public RainbowColumnBean(int id, int contentId, int typeContent, int typeFlag) {
        super(id, contentId, typeContent, typeFlag);
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public boolean isDisplayMore() {
        return displayMore;
    }

    public void setDisplayMore(boolean displayMore) {
        this.displayMore = displayMore;
    }
}
