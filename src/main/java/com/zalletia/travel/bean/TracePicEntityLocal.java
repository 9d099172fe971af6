/*
 * Holds one picture record: numeric ids, coordinate strings, original and thumbnail paths and
 * several text fields. Most fields are public, so they can be read directly or through getters and
 * setters that only read and assign.
 */
package com.zalletia.travel.bean;

public class TracePicEntityLocal
{

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getCloPicID()
    {
        return CloPicID;
    }

    public void setCloPicID(int cloPicID)
    {
        CloPicID = cloPicID;
    }

    public int getDetailid()
    {
        return Detailid;
    }

    public void setDetailid(int detailid)
    {
        Detailid = detailid;
    }

    /**
     * Names such as gettraceID, getlat and getcloAdress keep the field's own spelling instead of
     * capitalising its first letter. Code that finds these accessors by name must use them exactly
     * as written.
     */
    public int gettraceID()
    {
        return traceID;
    }

    /**
     * The argument is stored as given; no range or sign check is made, so 0 or a negative id is
     * kept unchanged.
     */
    public void settraceID(int iTraceid)
    {
        traceID = iTraceid;
    }

    public int getIsUpdate()
    {
        return IsUpdate;
    }

    public void setIsUpdate(int isUpdate)
    {
        IsUpdate = isUpdate;
    }

    public int getEntityType()
    {
        return EntityType;
    }

    public void setEntityType(int entitytype)
    {
        EntityType = entitytype;
    }

    public String getlat()
    {
        return lat;
    }

    public void setlat(String lat)
    {
        this.lat = lat;
    }

    public String getlng()
    {
        return lng;
    }

    public void setlng(String lng)
    {
        this.lng = lng;
    }

    public String getcloAdress()
    {
        return cloAdress;
    }

    public void setcloAdress(String cloAdress)
    {
        this.cloAdress = cloAdress;
    }

    public String getcloRemark()
    {
        return cloRemark;
    }

    public void setcloRemark(String cloRemark)
    {
        this.cloRemark = cloRemark;
    }

    public String getcloTime()
    {
        return cloTime;
    }

    public void setcloTime(String cloTime)
    {
        this.cloTime = cloTime;
    }

    public String getfilePath()
    {
        return filePath;
    }

    public void setfilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getfileShrinkPath()
    {
        return fileShrinkPath;
    }

    public void setfileShrinkPath(String fileShrinkPath)
    {
        this.fileShrinkPath = fileShrinkPath;
    }

    public String getsnum()
    {
        return snum;
    }

    public void setsnum(String snum)
    {
        this.snum = snum;
    }

    public String getpoint_id()
    {
        return point_id;
    }

    public void setpoint_id(String point_id)
    {
        this.point_id = point_id;
    }

    public String getcloFlag()
    {
        return cloFlag;
    }

    public void setcloFlag(String cloFlag)
    {
        this.cloFlag = cloFlag;
    }

    /**
     * Returns the stored text, which is "yes" until setis_show changes it.
     */
    public String getis_show()
    {
        return is_show;
    }

    public void setis_show(String is_show)
    {
        this.is_show = is_show;
    }

    public String getpoint_time()
    {
        return point_time;
    }

    public void setpoint_time(String point_time)
    {
        this.point_time = point_time;
    }

    public String getsubID()
    {
        return subID;
    }

    public void setsubID(String subID)
    {
        this.subID = subID;
    }

    public String getfileSdPath()
    {
        return fileSdPath;
    }

    public void setfileSdPath(String fileSdPath)
    {
        this.fileSdPath = fileSdPath;
    }

    public String getTraceStartTime()
    {
        return traceStartTime;
    }

    public void setTraceStartTime(String traceStartTime)
    {
        this.traceStartTime = traceStartTime;
    }


    /**
     * id is public, while CloPicID, Detailid and traceID are private and reached only through
     * their accessors. All four start at 0.
     */
    public int id = 0;

    private int CloPicID = 0; //记录图片ID

    private int Detailid = 0;

    private int traceID = 0;

    public String lng = ""; //经度

    public String lat = ""; // 纬度

    public String cloAdress = "";

    public String cloRemark = ""; //备注

    public String cloTime = "";  //拍摄时间

    public String filePath = ""; //原图

    public String fileShrinkPath = ""; //缩略图

    public String snum = "";

    public String point_id = "";

    public String cloFlag = ""; // 标记

    /**
     * Starts as the text "yes" rather than empty, so a record that never had it set still reads
     * "yes".
     */
    public String is_show = "yes";

    public String point_time = "";

    public String subID = "";

    public String fileSdPath = ""; //原图在sd卡的uri

    public String fileUpLoadId = "";

    /**
     * traceStartTime, traUser and likeNum are private and start empty, unlike the public String
     * fields above that can also be assigned directly.
     */
    private String traceStartTime = "";

    private String traUser = ""; //用户id

    private String likeNum = ""; //点赞数

    /**
     * commentNum starts as "0" while likeNum starts empty. On a new record the comment count reads
     * as zero but the like count reads as blank.
     */
    private String commentNum = "0"; //评论数

    /**
     * IsUpdate and EntityType are private ints starting at 0, changed only through setIsUpdate and
     * setEntityType, which accept any int.
     */
    private int IsUpdate = 0;

    private int EntityType = 0;

    public String getTraUser()
    {
        return traUser;
    }

    public void setTraUser(String traUser)
    {
        this.traUser = traUser;
    }


    public String getfileUpLoadId()
    {
        return fileUpLoadId;
    }

    public void setfileUpLoadId(String fileUpLoadId)
    {
        this.fileUpLoadId = fileUpLoadId;
    }

    public String getLikeNum()
    {
        return likeNum;
    }

    public void setLikeNum(String likeNum)
    {
        this.likeNum = likeNum;
    }

    public String getCommentNum()
    {
        return commentNum;
    }

    public void setCommentNum(String commentNum)
    {
        this.commentNum = commentNum;
    }
}
