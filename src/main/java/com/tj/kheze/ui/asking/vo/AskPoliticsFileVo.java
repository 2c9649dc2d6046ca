/*
 * Holds four integer ids for an uploaded file; the class never assigns them itself, so each reads
 * 0 unless set from outside.
 */
package com.tj.kheze.ui.asking.vo;

public class AskPoliticsFileVo {
    private int pictureId;
    private int mmsProgramId;
    private int materialId;
    private int streamId;

    public int getPictureId() {
        return pictureId;
    }

    public int getMmsProgramId() {
        return mmsProgramId;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getStreamId() {
        return streamId;
    }
}
