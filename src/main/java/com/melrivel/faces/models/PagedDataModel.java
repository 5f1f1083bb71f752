/*
 * Adapts paged data to the JSF DataModel by loading one page at a time through the abstract
 * fetchPage. The model caches the current page and a row index. getRowCount, isRowAvailable and
 * getWrappedData fetch a first page if none is cached. getRowData fetches again whenever the row
 * index falls outside the cached page.
 */
package com.melrivel.faces.models;

import javax.faces.model.DataModel;

public abstract class PagedDataModel extends DataModel {

    /**
     * Null until the first fetch, then replaced whenever a row outside it is read.
     */
    protected DataPage dataPage;
    protected int pageSize;
    protected int rowIndex;

    public PagedDataModel(int pageSize) {
        this.pageSize = pageSize;
        // -1 means no row is selected; a page fetched then starts at row 0.
        this.rowIndex = -1;
    }

    public boolean isRowAvailable() {
        // Checks against the total row count, not against the rows held in the cached page.
        return (rowIndex >= 0) && (rowIndex < getPage().getTotalRowCount());
    }

    public int getRowCount() {
        return getPage().getTotalRowCount();
    }

    private DataPage getPage() {
        if (dataPage == null) {
            dataPage = fetchPage(Math.max(rowIndex, 0), pageSize);
        }
        return dataPage;
    }

    public Object getRowData() {
        if (dataPage == null) {
            dataPage = fetchPage(rowIndex, pageSize);
        }
        int startRow = dataPage.getStartRowIndex();
        // endRow is exclusive: a page starting at 20 with 10 rows gives 30, so reading row 30
        // fetches a new page starting at 30.
        int endRow = startRow + dataPage.getPageOfData().size();
        if ((rowIndex < startRow) || (rowIndex >= endRow)) {
            dataPage = fetchPage(rowIndex, pageSize);
        }

        // Maps the absolute row to a position in the page, for example row 25 in a page starting
        // at 20 gives 5.
        int pagedDataIndex = rowIndex - dataPage.getStartRowIndex();
        if ((pagedDataIndex >= 0) && (pagedDataIndex < dataPage.getPageOfData().size())) {
            return dataPage.getPageOfData().get(pagedDataIndex);
        } else {
            // Reached when even the freshly fetched page does not hold rowIndex.
            throw new IllegalArgumentException("Invalid rowIndex");
        }
    }

    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * Only records the index; any fetch waits until getRowData.
     */
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    /**
     * Only the rows of the cached page, not the whole data set.
     */
    public Object getWrappedData() {
        return getPage().getPageOfData();
    }

    public void setWrappedData(Object object) {
        throw new UnsupportedOperationException("setWrappedData is not supported by PagedDataModel");
    }

    public abstract DataPage fetchPage(int startRowIndex, int pageSize);
}
