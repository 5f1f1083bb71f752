package com.melrivel.faces.models;

import java.util.List;

public class DataPage {

    protected int totalRowCount;
    protected int startRowIndex;
    protected List pageOfData;

    public DataPage(int totalRowCount, int startRowIndex, List pageOfData) {
        this.totalRowCount = totalRowCount;
        this.startRowIndex = startRowIndex;
        this.pageOfData = pageOfData;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public int getStartRowIndex() {
        return startRowIndex;
    }

    public List getPageOfData() {
        return pageOfData;
    }

    /**
     * The index of the last row held. A page starting at row 20 with 10 rows gives 29.
     */
    public int getLastRowIndex() {
        return startRowIndex + pageOfData.size() - 1;
    }

}
