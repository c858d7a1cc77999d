/*
 * LitePal-persisted record of one reading: a timestamp and a float value, tied to a parent
 * SaveData both by object reference and by an integer id field. The getters getDate and getData
 * expose datadate and nowdata.
 */
package cem.wuhao.hcho;

import java.util.Date;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class SaveDataitem extends LitePalSupport {

    /**
     * Marked unique for the LitePal table mapping.
     */
    @Column(unique = true)
    private int id;

    private SaveData saveData;
    private Date datadate;
    private float nowdata;
    private int savedata_id;

    public SaveDataitem() {
    }

    public Date getDate(){
        return this.datadate;
    }

    public float getData(){
        return this.nowdata;
    }

    public SaveData getSaveData() {
        return saveData;
    }

    public void setSaveData(SaveData saveData) {
        this.saveData = saveData;
    }

    public void setDatadate(Date datadate) {
        this.datadate = datadate;
    }

    public void setNowdata(float nowdata) {
        this.nowdata = nowdata;
    }

    public int getSavedata_id() {
        return savedata_id;
    }

    public void setSavedata_id(int savedata_id) {
        this.savedata_id = savedata_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
