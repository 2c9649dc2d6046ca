/*
 * Holds one parsed reply of the report list: a status code and message at the top, and under data
 * the total count and one page of reports. Each report nests an optional picture list and an
 * optional video; the list adapter shows the video when it has a play URL and the pictures
 * otherwise. The classes are plain holders with getters and setters and no checks. Values that are
 * never set stay at Java defaults: 0 for numbers and null for strings, lists and objects.
 */
package com.tj.kheze.ui.myshow.bean;

import java.util.List;

/**
 * One page of published citizen reports (listDiscloseMaterialByPublish...): data.list and
 * data.total, the number of reports in all.
 */
public class MyShowListBean {
    /**
     * Status code of the reply; this class does not interpret it.
     */
    private int suc;
    /**
     * Text sent with the status; null when the reply has none.
     */
    private String message;
    /**
     * Null when the reply has no data block, so callers check it before getList or getTotal.
     */
    private DataBean data;

    public int getSuc() {
        return suc;
    }

    public void setSuc(int suc) {
        this.suc = suc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Differs from list.size(), which is only the reports in this reply.
         */
        private int total;
        /**
         * May be null or empty; the adapters built on it return 0 from getItemCount for null.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One report: who sent it and when, its channel, text and place (distance in metres from
         * the reader when the request gave a position), its pictures or its video, and its like
         * and comment counts.
         */
        public static class ListBean {
            /**
             * Report id; not read by the list adapter.
             */
            private int id;
            private int channelId;
            /**
             * Shown by the list adapter and hidden when empty; channelId is not read there.
             */
            private String channelName;
            /**
             * The list adapter does not show title; it shows description.
             */
            private String title;
            private String description;
            /**
             * Place text, hidden in the list when empty.
             */
            private String address;
            /**
             * Coordinates as doubles; 0 when the reply gives none.
             */
            private double longitude;
            private double latitude;
            /**
             * Whole metres. The list adapter treats 0 as unknown and shows 1000 or more as
             * kilometres with one decimal.
             */
            private int distance;
            private int memberId;
            /**
             * The list adapter shows a fallback label when this is empty.
             */
            private String memberNickname;
            /**
             * Avatar address; the list loads it cropped to a circle, with the launcher icon as
             * placeholder and error image.
             */
            private String memberImageUrl;
            /**
             * Kept as text and shown unchanged; nothing here parses it.
             */
            private String createTime;
            /**
             * Like count, shown as a plain int.
             */
            private int topCount;
            private int commentCount;
            /**
             * Null when the report has no pictures.
             */
            private List<PictureListBean> pictureList;
            /**
             * Null, or with an empty play URL, when there is no video; in both cases the adapter
             * falls back to the pictures.
             */
            private StreamInfoBean streamInfo;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getChannelId() {
                return channelId;
            }

            public void setChannelId(int channelId) {
                this.channelId = channelId;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public String getMemberNickname() {
                return memberNickname;
            }

            public void setMemberNickname(String memberNickname) {
                this.memberNickname = memberNickname;
            }

            public String getMemberImageUrl() {
                return memberImageUrl;
            }

            public void setMemberImageUrl(String memberImageUrl) {
                this.memberImageUrl = memberImageUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getTopCount() {
                return topCount;
            }

            public void setTopCount(int topCount) {
                this.topCount = topCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public List<PictureListBean> getPictureList() {
                return pictureList;
            }

            public void setPictureList(List<PictureListBean> pictureList) {
                this.pictureList = pictureList;
            }

            public StreamInfoBean getStreamInfo() {
                return streamInfo;
            }

            public void setStreamInfo(StreamInfoBean streamInfo) {
                this.streamInfo = streamInfo;
            }

            /**
             * One picture of a report, in the order picSort gives.
             */
            public static class PictureListBean {
                private int picId;
                /**
                 * Sort key from the reply. Nothing here orders the list by it, so pictures stay in
                 * reply order.
                 */
                private int picSort;
                /**
                 * Used as the grid image address; may be null.
                 */
                private String picUrl;

                public int getPicId() {
                    return picId;
                }

                public void setPicId(int picId) {
                    this.picId = picId;
                }

                public int getPicSort() {
                    return picSort;
                }

                public void setPicSort(int picSort) {
                    this.picSort = picSort;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }
            }

            /**
             * The video of a report: its id, play address, cover and frame size.
             */
            public static class StreamInfoBean {
                private int streamId;
                /**
                 * A non-empty value is what makes the list show the video instead of the pictures.
                 */
                private String streamPlayUrl;
                /**
                 * Cover image shown in the video slot.
                 */
                private String samplePicUrl;
                /**
                 * Width and height are held as text, not numbers, so a caller that needs sizes
                 * must parse them and handle empty or non-numeric values.
                 */
                private String videoWidth;
                private String videoHeight;

                public int getStreamId() {
                    return streamId;
                }

                public void setStreamId(int streamId) {
                    this.streamId = streamId;
                }

                public String getStreamPlayUrl() {
                    return streamPlayUrl;
                }

                public void setStreamPlayUrl(String streamPlayUrl) {
                    this.streamPlayUrl = streamPlayUrl;
                }

                public String getSamplePicUrl() {
                    return samplePicUrl;
                }

                public void setSamplePicUrl(String samplePicUrl) {
                    this.samplePicUrl = samplePicUrl;
                }

                public String getVideoWidth() {
                    return videoWidth;
                }

                public void setVideoWidth(String videoWidth) {
                    this.videoWidth = videoWidth;
                }

                public String getVideoHeight() {
                    return videoHeight;
                }

                public void setVideoHeight(String videoHeight) {
                    this.videoHeight = videoHeight;
                }
            }
        }
    }
}
