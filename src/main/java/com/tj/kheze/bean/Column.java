/*
 * Column (channel) bean that is both a server item and an xUtils database entity. Annotated fields
 * map to column_info rows, while templateStyle and contents carry no annotation. The int type
 * field is exposed through the nested Type enum. syncData overlays saved user settings onto a
 * freshly fetched column, and compareTo orders columns by sort and then id for display lists.
 */
package com.tj.kheze.bean;

import com.tj.kheze.styletype.TemplateStyle;
import com.tj.tjbase.bean.TypeContent;

import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目（频道）：首页各栏目、综合/生活/区县的频道标签、精品频道。
 * 本地表 "column_info" 保存用户的订阅状态和排序（按节点 nodeCode 和所在页面 useLocation 区分）。
 */
@Table(name = "column_info")
public class Column implements Serializable, Comparable<Column> {

    /**
     * 栏目类型：值为请求栏目时用的类型码(新闻 0、视频 6、音频 11，直播 4)，名称取自 {@link TypeContent}，未知的值按新闻处理。
     */
    public enum Type {
        NEWS(0, TypeContent.NEWS),
        VIDEO(6, TypeContent.VIDEO),
        LIVEROOM(4, TypeContent.LIVEROOM),
        AUDIO(11, TypeContent.AUDIO);

        private final int value;
        private final TypeContent typeContent;

        Type(int value, TypeContent typeContent) {
            this.value = value;
            this.typeContent = typeContent;
        }

        public int value() {
            return value;
        }

        public String label() {
            return typeContent.label();
        }

        /**
         * Scans the four constants by value, e.g. valueOf(6) gives VIDEO and valueOf(3) matches
         * none. This int overload sits beside the enum's built-in valueOf(String), which throws on
         * an unknown name instead of falling back.
         */
        public static Type valueOf(int value) {
            for (Type type : values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return NEWS;
        }
    }

    /**
     * The primary key is the column's own id rather than a database-generated one.
     */
    @org.xutils.db.annotation.Column(name = "id", isId = true, autoGen = false)
    private int id;
    @org.xutils.db.annotation.Column(name = "name")
    private String name;
    /** 类型值（{@link Type#value()}） */
    @org.xutils.db.annotation.Column(name = "type")
    private int type;
    /** 版式编码，见 HomeHotEntity */
    @org.xutils.db.annotation.Column(name = "style")
    private int style;
    /** 21 为问政等特殊栏目 */
    @org.xutils.db.annotation.Column(name = "otherType")
    private int otherType;
    /** 1、2 为显示的标签（2 不可取消），其他为未订阅 */
    @org.xutils.db.annotation.Column(name = "subscribed")
    private Integer subscribed;
    @org.xutils.db.annotation.Column(name = "existSubcolumn")
    private boolean existSubcolumn;
    /** 1 表示走首页频道接口 */
    @org.xutils.db.annotation.Column(name = "homePageChannel")
    private int homePageChannel;
    @org.xutils.db.annotation.Column(name = "column_img")
    private String column_img;
    @org.xutils.db.annotation.Column(name = "nodeCode")
    private String nodeCode;
    @org.xutils.db.annotation.Column(name = "sort")
    private int sort;
    @org.xutils.db.annotation.Column(name = "tag")
    private int tag;
    /** 所在页面，ColumnDao.USER_HOME / USER_LIFE */
    @org.xutils.db.annotation.Column(name = "useLocation")
    private int useLocation;

    /**
     * Not annotated, so xUtils neither stores nor restores these two fields with the row.
     */
    private TemplateStyle templateStyle;
    private List<Content> contents;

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

    /**
     * Decodes the stored int on every call. A stored value outside the four codes reads as NEWS,
     * but the raw int itself is kept.
     */
    public Type getType() {
        return Type.valueOf(type);
    }

    public void setType(Type type) {
        // A null type is stored as NEWS's code 0.
        this.type = type == null ? Type.NEWS.value() : type.value();
    }

    public int getStyle() {
        return style;
    }

    public int getOtherType() {
        return otherType;
    }

    public Integer getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(Integer subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isExistSubcolumn() {
        return existSubcolumn;
    }

    public void setExistSubcolumn(boolean existSubcolumn) {
        this.existSubcolumn = existSubcolumn;
    }

    public int getHomePageChannel() {
        return homePageChannel;
    }

    public String getColumn_img() {
        return column_img;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getUseLocation() {
        return useLocation;
    }

    public void setUseLocation(int useLocation) {
        this.useLocation = useLocation;
    }

    public TemplateStyle getTemplateStyle() {
        return templateStyle;
    }

    public List<Content> getContents() {
        return contents;
    }

    /**
     * 用本地保存的同一栏目的用户设置（订阅状态、排序、标记）覆盖服务端的值
     */
    public void syncData(Column local) {
        // A null local leaves this object unchanged. subscribed is copied only when the local row
        // has one, but sort and tag are always copied, so a local sort of 0 replaces a server sort
        // of, say, 5.
        if (local == null) return;
        if (local.subscribed != null) {
            this.subscribed = local.subscribed;
        }
        this.sort = local.sort;
        this.tag = local.tag;
    }

    /**
     * 按 sort 升序，相同时按 id
     */
    @Override
    public int compareTo(Column other) {
        // Uses explicit comparison rather than subtraction, which could overflow. E.g. sort 2 vs 5
        // gives -1; equal sort 3 with ids 10 and 7 gives 1, so id 7 comes first. A null argument
        // throws NullPointerException.
        if (sort != other.sort) {
            return sort < other.sort ? -1 : 1;
        }
        return Integer.compare(id, other.id);
    }
}
