/*
 * Holds a show flag, an int count and a list of DataBean entries, each entry being eight text
 * fields. Nothing in these classes compares maxCount with the list size or acts on the flag.
 */
package oms.mmc.app.eightcharacters.entity.bean;

import java.util.List;

public class LunBoBean
{
    /**
     * Read by both isIsShow and isShow and written by both setIsShow and setShow, so the two
     * accessor pairs always see the same value. It is false until set.
     */
    private boolean isShow;
    
    /**
     * Stays 0 until setMaxCount runs, and no check stops a negative value.
     */
    private int maxCount;
    
    /**
     * Stored and returned by reference, not copied, and null until setData runs.
     */
    private List<DataBean> data;

    public List<DataBean> getData()
    {
        return data;
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    public boolean isIsShow()
    {
        return isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setData(List<DataBean> data)
    {
        this.data = data;
    }

    public void setIsShow(boolean isShow)
    {
        this.isShow = isShow;
    }

    public void setMaxCount(int maxCount)
    {
        this.maxCount = maxCount;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Static nested, with every field a String that stays null until set. The field named data
     * here is text and is separate from the outer list also named data.
     */
    public static class DataBean
    {
        private String actionUrl;
        private String data;
        private String id;
        private String imgUrl;
        private String moduleName;
        private String title;
        private String type;
        private String web;
        
        public String getActionUrl()
        {
            return actionUrl;
        }
        public String getData()
        {
            return data;
        }
        public String getId()
        {
            return id;
        }
        public String getImgUrl()
        {
            return imgUrl;
        }
        public String getModuleName()
        {
            return moduleName;
        }
        public String getTitle()
        {
            return title;
        }
        public String getType()
        {
            return type;
        }
        public String getWeb()
        {
            return web;
        }
        public void setActionUrl(String actionUrl)
        {
            this.actionUrl = actionUrl;
        }
        public void setData(String data)
        {
            this.data = data;
        }
        public void setId(String id)
        {
            this.id = id;
        }
        public void setImgUrl(String imgUrl)
        {
            this.imgUrl = imgUrl;
        }
        public void setModuleName(String moduleName)
        {
            this.moduleName = moduleName;
        }
        public void setTitle(String title)
        {
            this.title = title;
        }
        public void setType(String type)
        {
            this.type = type;
        }
        public void setWeb(String web)
        {
            this.web = web;
        }
    }

}
