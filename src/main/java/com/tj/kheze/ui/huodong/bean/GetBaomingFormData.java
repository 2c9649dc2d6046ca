package com.tj.kheze.ui.huodong.bean;

import com.tj.kheze.ui.colorfulbar.vo.ApplyMemberExtListVo;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-up form of an activity: the extra fields a member fills in (applyMemberExtList), each
 * a text field or a choice among its options.
 */
public class GetBaomingFormData implements Serializable {
    private List<ApplyMemberExtListVo> applyMemberExtList;

    public List<ApplyMemberExtListVo> getApplyMemberExtList() {
        return applyMemberExtList;
    }

    public void setApplyMemberExtList(List<ApplyMemberExtListVo> applyMemberExtList) {
        this.applyMemberExtList = applyMemberExtList;
    }

    /**
     * One choice of a choice field: its id and the text shown. selected is the member's pick on
     * the form, not sent by the server.
     */
    public static class OptionItem implements Serializable {
        private int id;
        private String name;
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
