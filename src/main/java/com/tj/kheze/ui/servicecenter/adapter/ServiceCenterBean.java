/*
 * Mirrors the nested JSON of the service centre answer field by field. At the top are suc and
 * message; under data sit a banner object and a wrapper whose serviceType list holds categories,
 * each with its services. Gson matches fields to JSON keys by name, so renaming a field loses its
 * value. A missing key leaves its field null, or 0 for suc. These nested types are apart from the
 * politicsservice vo classes of the same names.
 */
package com.tj.kheze.ui.servicecenter.adapter;

import java.util.List;

/**
 * The service centre answer (serverCenterList), read with Gson: the main envelope with a banner
 * (serverObj) and the service categories (serviceTypeJson.serviceType).
 */
public class ServiceCenterBean {
    /**
     * Status code of the answer; 0 when the key is missing.
     */
    private int suc;
    /**
     * Text that comes with the status.
     */
    private String message;
    /**
     * Null when the answer has no data object, so check it before reading serverObj or
     * serviceTypeJson.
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
        private ServerObjBean serverObj;
        /**
         * The categories sit one level deeper, in serviceTypeJson.serviceType, not directly under
         * data.
         */
        private ServiceTypeJsonBean serviceTypeJson;

        public ServerObjBean getServerObj() {
            return serverObj;
        }

        public void setServerObj(ServerObjBean serverObj) {
            this.serverObj = serverObj;
        }

        public ServiceTypeJsonBean getServiceTypeJson() {
            return serviceTypeJson;
        }

        public void setServiceTypeJson(ServiceTypeJsonBean serviceTypeJson) {
            this.serviceTypeJson = serviceTypeJson;
        }

        /**
         * The banner at the top: its picture and the page it opens.
         */
        public static class ServerObjBean {
            private String picUrl;
            private String link;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }

        public static class ServiceTypeJsonBean {
            /**
             * Null when the key is missing, and empty when the JSON holds an empty array.
             */
            private List<ServiceTypeBean> serviceType;

            public List<ServiceTypeBean> getServiceType() {
                return serviceType;
            }

            public void setServiceType(List<ServiceTypeBean> serviceType) {
                this.serviceType = serviceType;
            }

            /**
             * Unlike politicsservice.vo.ServiceTypeBean, it has no id, and its services have no id
             * or type, so they do not map onto the politics_service table as they stand.
             */
            public static class ServiceTypeBean {
                private String name;
                /**
                 * The services of this category, in the order the JSON lists them.
                 */
                private List<ServiceBean> service;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<ServiceBean> getService() {
                    return service;
                }

                public void setService(List<ServiceBean> service) {
                    this.service = service;
                }

                /**
                 * One service: its name, icon and the page it opens.
                 */
                public static class ServiceBean {
                    /**
                     * Only name, logo and url are mapped for a service; any other keys in the JSON
                     * are not kept.
                     */
                    private String name;
                    private String logo;
                    private String url;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getLogo() {
                        return logo;
                    }

                    public void setLogo(String logo) {
                        this.logo = logo;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
            }
        }
    }
}
