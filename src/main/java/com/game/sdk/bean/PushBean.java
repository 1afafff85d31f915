/*
 * Parses a push-popup reply into the BaseBean code and message, a popStatus flag and, when
 * popStatus is 0, a list of DataBean popups, one per element of the data array. Elements pass
 * through JSON text: the array is read as a string, each element is taken back out with optString
 * and reparsed as an object. As a result every DataBean field falls back to its own default when
 * its key is missing.
 */
package com.game.sdk.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushBean extends BaseBean {

    private int popStatus;

    /**
     * Null unless code and popStatus are both 0, so check for null before iterating.
     */
    public List<DataBean> data;

    public PushBean(int code, String message) {
        super(code, message);
    }

    public static PushBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        int code = jsonObject.optInt("code", 1);
        String msg = jsonObject.optString("message");
        PushBean pushBean = new PushBean(code, msg);
        if (code == 0) {
            // popStatus is read from the top level of the reply, next to code, not from inside
            // data.
            pushBean.setPopStatus(jsonObject.optInt("popStatus"));
            // Only popStatus 0 loads the popups, and optInt also yields 0 when popStatus is
            // absent. Any other value leaves data null.
            if (pushBean.getPopStatus() == 0) {
                pushBean.data = parseArray(jsonObject.optString("data"));
            }
        }

        return pushBean;
    }

    private static List<DataBean> parseArray(String resp) throws JSONException {
        List<DataBean> result = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(resp);
        for (int i = 0; i < jsonArray.length(); i++) {
            // optString turns each element back into JSON text for DataBean.parse; an element that
            // is not an object makes that parse throw JSONException, which aborts the whole list.
            result.add(DataBean.parse(jsonArray.optString(i)));
        }
        return result;
    }

    public int getPopStatus() {
        return popStatus;
    }

    public void setPopStatus(int popStatus) {
        this.popStatus = popStatus;
    }

    @Override
    public String toString() {
        // Prints code and message inherited from BaseBean, and data through each DataBean's own
        // toString.
        return "PushBean{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", popStatus=" + popStatus +
                '}';
    }

    /**
     * One popup entry, filled field by field by parse through its setters, since it has no
     * constructor that takes values.
     */
    public static class DataBean {

        private int closeable;
        private int id;
        private String linkUrl;
        private String popContent;
        private String popImg;
        private String popTitle;
        private int popType;
        private int pushFrequency;

        private int linkType;

        public static DataBean parse(String resp) throws JSONException {
            JSONObject jsonObject = new JSONObject(resp);
            DataBean dataBean = new DataBean();
            dataBean.setCloseable(jsonObject.optInt("closeable", 0));
            dataBean.setId(jsonObject.optInt("id", 0));
            // Missing string fields default to a single space rather than an empty string, and
            // missing ints to 0. For example, a popup with no linkUrl gets " " as its link.
            dataBean.setLinkUrl(jsonObject.optString("linkUrl", " "));
            dataBean.setPopImg(jsonObject.optString("popImg", " "));
            dataBean.setPopTitle(jsonObject.optString("popTitle", " "));
            dataBean.setPopType(jsonObject.optInt("popType", 0));
            dataBean.setPopContent(jsonObject.optString("popContent", " "));
            dataBean.setPushFrequency(jsonObject.optInt("pushFrequency", 0));
            dataBean.setLinkType(jsonObject.optInt("linkType", 0));
            return dataBean;
        }

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public int getCloseable() {
            return closeable;
        }

        public void setCloseable(int closeable) {
            this.closeable = closeable;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getPopContent() {
            return popContent;
        }

        public void setPopContent(String popContent) {
            this.popContent = popContent;
        }

        public String getPopImg() {
            return popImg;
        }

        public void setPopImg(String popImg) {
            this.popImg = popImg;
        }

        public String getPopTitle() {
            return popTitle;
        }

        public void setPopTitle(String popTitle) {
            this.popTitle = popTitle;
        }

        public int getPopType() {
            return popType;
        }

        public void setPopType(int popType) {
            this.popType = popType;
        }

        public int getPushFrequency() {
            return pushFrequency;
        }

        public void setPushFrequency(int pushFrequency) {
            this.pushFrequency = pushFrequency;
        }


        @Override
        public String toString() {
            return "DataBean{" +
                    "closeable=" + closeable +
                    ", id=" + id +
                    ", linkUrl='" + linkUrl + '\'' +
                    ", popContent='" + popContent + '\'' +
                    ", popImg='" + popImg + '\'' +
                    ", popTitle='" + popTitle + '\'' +
                    ", popType=" + popType +
                    ", pushFrequency=" + pushFrequency +
                    '}';
        }
    }
}
