/*
 * Serializable description of one custom field on an activity sign-up form: its id, UUID, label,
 * type, description, required flag and selectable options. Instances order themselves by
 * customSort, so a list of them can be put in display order with a plain sort.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.ui.huodong.bean.GetBaomingFormData;

import java.io.Serializable;
import java.util.List;

public class ApplyMemberExtListVo implements Comparable<ApplyMemberExtListVo>, Serializable {

    private int customId;
    private String customUUID;
    /**
     * Sort key read by compareTo; smaller values come first.
     */
    private int customSort;
    private String displayName;
    private int isKeyword;
    private int type;
    private String description;
    private boolean required;
    /**
     * Choice items reuse the option type of GetBaomingFormData, so both form models share one
     * option shape.
     */
    private List<GetBaomingFormData.OptionItem> options;


    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }


    public int getCustomId() {
        return customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public String getCustomUUID() {
        return customUUID;
    }

    public void setCustomUUID(String customUUID) {
        this.customUUID = customUUID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getIsKeyword() {
        return isKeyword;
    }

    public void setIsKeyword(int isKeyword) {
        this.isKeyword = isKeyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<GetBaomingFormData.OptionItem> getOptions() {
        return options;
    }

    public void setOptions(List<GetBaomingFormData.OptionItem> options) {
        this.options = options;
    }

    public int getCustomSort() {
        return customSort;
    }

    public void setCustomSort(int customSort) {
        this.customSort = customSort;
    }

    @Override
    public int compareTo(ApplyMemberExtListVo o) {
        // Ascending by customSort: sorts 1 and 3 give 1 - 3 = -2, so the first comes first; equal
        // sorts give 0, and a stable sort then keeps their incoming order.
        return this.getCustomSort()-o.getCustomSort();
    }
}
