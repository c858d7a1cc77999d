/*
 * Computes the maximum, minimum and mean of float readings, plus the positions of the maximum and
 * minimum. It can take a whole list at once or one value per call, and the getters read the
 * results afterwards. Both paths add into one shared sum field that no method clears.
 */
package cem.wuhao.hcho;

import java.util.List;

public class AVGCalculation {
    private float sum=0;

    private int count =0;
    private float maxdata = 0;
    private float mindata = 0;
    private float avgdata = 0;
    private int maxdataIndex;
    private int mindataIndex;

    public float getMaxdata(){
        return this.maxdata;
    }

    public float getMindata(){
        return this.mindata;
    }

    public float getAvgdata(){
        return this.avgdata;
    }

    public void Calculation(List<Float> saveData){

        // Because the comparisons use <= and >=, the last equal value wins for both max and min;
        // for [2, 7, 7, 1], max is 7 at index 2, min is 1 at index 3 and the average is 17/4 =
        // 4.25.
        for(int i=0;i<saveData.size();i++){
            if(this.maxdata<=saveData.get(i)){
                this.maxdata = saveData.get(i);
                this.maxdataIndex = i;
            }
            if(i==0 || this.mindata>= saveData.get(i)){
                this.mindata = saveData.get(i);
                this.mindataIndex = i;
            }
            this.sum = this.sum + saveData.get(i);
        }
        // An empty list makes this a float division by zero, which gives NaN or infinity instead
        // of throwing.
        this.avgdata =this.sum/(saveData.size());
    }
    public void Calculation(float saveDatavalue){

        count++;
            // The first value seeds max, min and average; both indices keep their default 0, which
            // is that value's position.
            if(count==1){
                this.maxdata = saveDatavalue;
                this.mindata = saveDatavalue;
                this.avgdata = saveDatavalue;
                this.sum = this.sum + saveDatavalue;
            }else {
                // Strict > keeps the first position of an equal maximum, while <= moves the
                // minimum to the latest; for 3, 5, 5, max is 5 at index 1, min is 3 at index 0 and
                // the average is 13/3 ≈ 4.333.
                if(saveDatavalue>this.maxdata){
                    this.maxdata = saveDatavalue;
                    this.maxdataIndex = count-1;
                }
                if(saveDatavalue<=this.mindata){
                    this.mindata = saveDatavalue;
                    this.mindataIndex=count-1;
                }
                this.sum = this.sum + saveDatavalue;
                this.avgdata =this.sum/(count);
            }

    }
    public int getMaxdataIndex(){
        return this.maxdataIndex;
    }
    public int getMindataIndex(){
        return this.mindataIndex;
    }
}
