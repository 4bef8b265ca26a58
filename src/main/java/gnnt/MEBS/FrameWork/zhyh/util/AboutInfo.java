/*
 * Holds the about details and update information from the basic-info reply. It has setters only,
 * and fields stay null, or 0 for the version number, until set.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

/**
 * 关于信息（基本信息应答中的版权、客服电话、邮箱、发布日期、网址和版本）
 */
public class AboutInfo {
    private String copyright;
    private String custPhone;
    private String mail;
    private String publishDate;
    private String website;
    /**
     * Stored as an int, 0 until set.
     */
    private int newVersionNO;
    private String updateUrl;
    private String versionName;

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setNewVersionNO(int newVersionNO) {
        this.newVersionNO = newVersionNO;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
