/*
 * Plain pair of a name and a code. Being Serializable, it can be put into a Bundle or an Intent
 * extra; the empty constructor leaves both fields null.
 */
package com.tj.tjbase.bean;

import java.io.Serializable;

/**
 * 节点（城市/站点），请求的公共参数 nodeCode 来自当前节点。
 */
public class Node implements Serializable {

    private String name;
    private String nodeCode;

    public Node() {
    }

    public Node(String name, String nodeCode) {
        this.name = name;
        this.nodeCode = nodeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }
}
