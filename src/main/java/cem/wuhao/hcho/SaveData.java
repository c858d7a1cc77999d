package cem.wuhao.hcho;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * One recording: its title, start and end time, picture, note and item count. Its items are
 * SaveDataitem rows whose savedata_id is this id; data holds the ones added while recording.
 */
public class SaveData extends LitePalSupport {

    private int id;
    private String tital;
    private Date startTime;
    private Date endTime;
    private String imageUrl;
    private String remarks;
    private int datacount;
    private List<SaveDataitem> data = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTital() {
        return tital;
    }

    public void setTital(String tital) {
        this.tital = tital;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Counts the items added to data.
     */
    public void setDatacount() {
        this.datacount = data.size();
    }

    public List<SaveDataitem> getData() {
        return data;
    }

    public void setData(List<SaveDataitem> data) {
        this.data = data;
    }

    /**
     * The items stored for this recording.
     */
    public List<SaveDataitem> getDatas() {
        return LitePal.where("savedata_id=?", String.valueOf(id)).find(SaveDataitem.class);
    }
}
