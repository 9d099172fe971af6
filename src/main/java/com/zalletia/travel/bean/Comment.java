/*
 * Data holder for one comment parsed from a server reply, with static helpers that link a flat
 * list of comments into threads by matching each fartherid to another comment's commid. getBeans
 * parses the list, and getparent picks the top-level comments whose fartherid is null or empty.
 * addchilds walks down from those roots setting children and levels, and addparent points each
 * comment at its parent. The links are set in place on the shared objects, so the returned lists
 * hold the same instances as the input.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.util.ArrayList;
import java.util.List;

public class Comment {
    private String commid="";
    private String fartherid="";
    private String comment="";
    private int vote;
    private int hate;

    private String hostname="";
    private String hosturl="";
    private boolean Click=false;
    private String created="";//评论创建的时候
    private String Sex="";//性别
    private String Photo;
    private String YSofficial;//是否是官方
    private String pidComment="";
    private String pidNickname="";
    private String TouristID="";//评论人的ID
    private int Age;
    private String Nickname;

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getYSofficial() {
        return YSofficial;
    }

    public void setYSofficial(String YSofficial) {
        this.YSofficial = YSofficial;
    }
    public String getTouristID() {
        return TouristID;
    }

    public void setTouristID(String touristID) {
        TouristID = touristID;
    }
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }


    /**
     * Each comment holds at most one child and one parent reference, so a comment with several
     * replies keeps only the last one that addNode linked.
     */
    private  Comment children;
    private  Comment parent;
    /**
     * Depth below the root as set by addNode: direct replies get 1 and their replies get 2, while
     * roots keep the default 0.
     */
    private int level;

    public Comment getChildren() {
        return children;
    }

    public void setChildren(Comment children) {
        this.children = children;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * True when addNode linked no child to this comment.
     */
    public boolean isLeaf(){
              if (children==null)
                  return true;
              else
                  return false;
    }
public int getLevel(){
    return this.level;
}
    public Comment getParent() {
        return parent;
    }

    public void setParent(Comment parent) {
        this.parent = parent;
    }

    /**
     * Expects the array under result.content. A missing result or content gives an empty list, and
     * a JSON error returns whatever was parsed before it.
     */
    public static List<Comment> getBeans(Context context, String value) {
        FDDebug.i("getjson", value);
        List<Comment> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(value);
            if (dataJsonObject == null)
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            else
            if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONObject resj=JSON.parseObject(dataJsonObject.getString("result"));
                    JSONArray jsonArray = resj == null ? null : JSON.parseArray(resj.getString("content"));
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        Comment trace = JSON.parseObject(jsonArray.getString(i), Comment.class);
                        beans.add(trace);
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return beans;
    }

    public static List<Comment> getparent(List<Comment> beans){
        List<Comment> result=new ArrayList<>();
        for(Comment child: beans){//遍历所有节点
            if(child.getFartherid()==null||"".equals(child.getFartherid()))//没有父id，说明是1级父节点
                {
                     result.add(child);
                }
        }
        return result;
    }
    /**
     * Calls addNode on every root with level 0, so each direct reply ends at level 1. The roots
     * are returned in their original order.
     */
    public static List<Comment> addchilds(List<Comment> parentbeans,List<Comment> All_Comments) {
         List<Comment> result=new ArrayList<>();
        for (Comment node : parentbeans) {
            addNode(All_Comments, node, 0);
            result.add(node);
        }
        return result;
    }

    /**
     * Searches the whole list for each comment, so the work grows with the square of the list
     * size. A comment whose fartherid matches no commid keeps its parent unchanged.
     */
    public static List<Comment> addparent(List<Comment> beans){
        List<Comment> result=new ArrayList<>();
        for(Comment child: beans){//遍历所有节点
                addParentNode(beans,child,0);
                result.add(child);
        }
        return result;
    }

    private static void addParentNode(List<Comment> All_Comments, Comment child,int level) {
        level++;
        //为该节点找到它的父节点
        for (Comment at : All_Comments) {
                     // Requires a non-null fartherid on the child. Top-level comments with an
                     // empty fartherid match no commid and get no parent.
                     if(child.getFartherid().equals(at.getCommid()))
                     {
                         child.setParent(at);
                     }
        }
    }

    /**
     * Works depth-first. For every comment whose fartherid equals root's commid, it records the
     * incremented level, links that comment as root's child and recurses into it. Example: with
     * root A, B replying to A and C replying to B, B gets level 1 and C gets level 2, with
     * A.children = B and B.children = C.
     */
    private static void addNode(List<Comment> All_Comments, Comment root,int level) {
        level++;
        for (Comment at : All_Comments) {
            if (root.getCommid().equals(at.getFartherid())) {
                   at.setLevel(level);
                   root.setChildren(at);
                   addNode(All_Comments,at,level);
            }

        }
    }

    public String getCommid() {
        return commid;
    }

    public void setCommid(String commid) {
        this.commid = commid;
    }

    public String getFartherid() {
        return fartherid;
    }

    public void setFartherid(String fartherid) {
        this.fartherid = fartherid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int getHate() {
        return hate;
    }

    public void setHate(int hate) {
        this.hate = hate;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getHosturl() {
        return hosturl;
    }

    public void setHosturl(String hosturl) {
        this.hosturl = hosturl;
    }

    public boolean isClick() {
        return Click;
    }

    public void setClick(boolean click) {
        Click = click;
    }

    public String getPidComment() {
        return pidComment;
    }

    public void setPidComment(String pidComment) {
        this.pidComment = pidComment;
    }

    public String getPidNickname() {
        return pidNickname;
    }

    public void setPidNickname(String pidNickname) {
        this.pidNickname = pidNickname;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }
}
