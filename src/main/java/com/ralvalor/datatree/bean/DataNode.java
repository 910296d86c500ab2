/*
 * Holds one tree node as a plain data object with getters and setters and no other logic. A node's
 * identity is split across type and id, and its parent's identity across pType and pId. So two
 * nodes that share an id but differ in type remain separate keys.
 */
package com.ralvalor.datatree.bean;

/**
 * A node of the tree: a department, role, person or work group. Its key in the selection is
 * "type_id", and its parent's is "pType_pId". Gson reads it from the server reply by these field
 * names.
 */
public class DataNode {

    /**
     * This is only half of the node's key, because the same id may appear under another type.
     */
    private long id;

    private String type;

    /**
     * Together with pType, this points at the parent's key; the first level shown holds the nodes
     * whose parent is the config's rootType and rootId.
     */
    private long pId;

    private String pType;

    private String name;

    private String keyword;

    private String desc;

    private String icon;

    /**
     * Primitive flags start false, so a flag left out of the reply reads as false.
     */
    private boolean canSelect;

    private boolean hasChildren;

    private boolean canSelectChildNode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getpId() {
        return pId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isCanSelectChildNode() {
        return canSelectChildNode;
    }

    public void setCanSelectChildNode(boolean canSelectChildNode) {
        this.canSelectChildNode = canSelectChildNode;
    }
}
