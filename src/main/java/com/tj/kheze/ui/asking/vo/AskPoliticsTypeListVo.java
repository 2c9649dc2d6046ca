/*
 * Holds the list of AskPoliticsTypeVo entries behind a getter.
 */
package com.tj.kheze.ui.asking.vo;

import java.util.List;

public class AskPoliticsTypeListVo {
    private List<AskPoliticsTypeVo> list;

    public List<AskPoliticsTypeVo> getList() {
        return list;
    }
}
