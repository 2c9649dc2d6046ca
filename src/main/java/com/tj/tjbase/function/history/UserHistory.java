/*
 * A database row for the userhistory table, mapped with xUtils annotations, that records one
 * viewed content item. It stores a content id, a cid, a type, a name, a publish time, an image url
 * and, optionally, a source flag. Both filling constructors go through setUserHistory, and only
 * the seven-argument one also sets fromFlag. The constructors never set history, imgcount or time;
 * these keep 0 or null unless their setters are called. getItemType reports the NEWS type whatever
 * contenttype holds.
 */
package com.tj.tjbase.function.history;

import com.tj.tjbase.bean.TypeContent;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "userhistory")
public class UserHistory {
    @Column(name = "history")
    private int history;
    /**
     * The field named id is stored in the cid column, not the id column.
     */
    @Column(name = "cid")
    private int id;
    /**
     * keyid is the primary key (isId) and is stored in the column named id, so getId and getKeyid
     * read different columns.
     */
    @Column(isId = true, name = "id")
    private int keyid;
    @Column(name = "contentid")
    private int contentid;
    @Column(name = "contenttype")
    private int contenttype;
    @Column(name = "contentname")
    private String contentname;
    @Column(name = "imgurl")
    private String imgurl;
    @Column(name = "imgcount")
    private String imgcount;
    @Column(name = "time")
    private long time;
    @Column(name = "publishTime")
    private String publishTime;
    @Column(name = "fromFlag")
    private int fromFlag;

    /**
     * Returns TypeContent.NEWS's value for every row; contenttype plays no part.
     */
    public int getItemType() {
        return TypeContent.NEWS.value();
    }

    /**
     * Leaves every field at its default, 0 or null.
     */
    public UserHistory() {

    }


    public UserHistory(int contentid, int cid, int contenttype, String contentname, String pubTime, String imgUrl) {
        setUserHistory(contentid, cid, contenttype, contentname, pubTime, imgUrl);
        this.imgurl = imgUrl;

    }


    public UserHistory(int contentid, int cid, int contenttype, String contentname, String pubTime, String imgUrl, int fromFlag) {
        setUserHistory(contentid, cid, contenttype, contentname, pubTime, imgUrl);
        // fromFlag is set only here; the six-argument constructor leaves it at 0.
        this.fromFlag = fromFlag;
    }


    /**
     * Shared by both filling constructors. The cid argument goes into the id field, which persists
     * to the cid column.
     */
    private void setUserHistory(int contentid, int cid, int contenttype, String contentname, String pubTime, String imgUrl) {
        this.contentid = contentid;

        this.id = cid;
        this.contenttype = contenttype;
        this.contentname = contentname;

        this.publishTime = pubTime;
        this.imgurl = imgUrl;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKeyid() {
        return keyid;
    }

    public void setKeyid(int keyid) {
        this.keyid = keyid;
    }

    public int getContentid() {
        return contentid;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getContentname() {
        return contentname;
    }

    public void setContentname(String contentname) {
        this.contentname = contentname;
    }

    public String getImgcount() {
        return imgcount;
    }

    public void setImgcount(String imgcount) {
        this.imgcount = imgcount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getFromFlag() {
        return fromFlag;
    }

    public void setFromFlag(int fromFlag) {
        this.fromFlag = fromFlag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
