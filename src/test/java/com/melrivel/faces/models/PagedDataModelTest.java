/*
 * Tests PagedDataModel through NumberModel, whose rows are simply their own indexes and which
 * records each fetch, so the tests can see when a new page is loaded. Further tests check
 * FacesUtils.getMaxPageIndex on a UIData and DataPage.getLastRowIndex. They also sort a
 * DataPageCollection by a property, in either direction or through a lookup map.
 */
package com.melrivel.faces.models;

import static org.junit.jupiter.api.Assertions.*;

import com.melrivel.faces.FacesUtils;
import com.melrivel.html.models.TextValuePair;
import com.melrivel.util.ClassSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIData;

import org.junit.jupiter.api.Test;

class PagedDataModelTest {

	// Pages over the rows 0 to rowCount - 1, recording each start row asked for
	static class NumberModel extends PagedDataModel {
		final List<Integer> starts = new ArrayList<>();
		final int rowCount;

		NumberModel(int rowCount) {
			// Page size 10.
			super(10);
			this.rowCount = rowCount;
		}

		public DataPage fetchPage(int startRowIndex, int pageSize) {
			starts.add(startRowIndex);
			List rows = new ArrayList();
			// The bound stops at the last row: starting at 20 of 25 gives rows 20 to 24.
			for (int row = startRowIndex; row < Math.min(startRowIndex + pageSize, rowCount); row++)
				rows.add(row);
			return new DataPage(rowCount, startRowIndex, rows);
		}
	}

	@Test
	void pagesAreFetchedFromRowZeroUntilARowIsSelected() {
		NumberModel model = new NumberModel(25);
		// Asking for the row count loads the page at row 0 before any row is chosen, and no row is
		// available yet.
		assertEquals(25, model.getRowCount());
		assertEquals(10, ((List) model.getWrappedData()).size());
		assertFalse(model.isRowAvailable());
		assertEquals(Arrays.asList(0), model.starts);

		// Row 12 lies outside the loaded rows 0 to 9, so a page starting at 12 is fetched. That
		// page holds rows 12 to 21, so row 21 needs no further fetch.
		model.setRowIndex(12);
		assertTrue(model.isRowAvailable());
		assertEquals(12, model.getRowData());
		model.setRowIndex(21);
		assertEquals(21, model.getRowData());
		assertEquals(Arrays.asList(0, 12), model.starts);

		// Row 25 is past the end, so no row is available and getRowData throws.
		model.setRowIndex(25);
		assertFalse(model.isRowAvailable());
		assertThrows(IllegalArgumentException.class, model::getRowData);
	}

	@Test
	void maxPageIndexCountsAPartialLastPage() {
		UIData table = new UIData();
		table.setRows(10);
		table.setValue(new NumberModel(25));
		// 25 rows at 10 per page need pages 0 to 2, exactly 20 rows need pages 0 and 1, and no
		// rows still give index 0.
		assertEquals(2, FacesUtils.getMaxPageIndex(table));
		table.setValue(new NumberModel(20));
		assertEquals(1, FacesUtils.getMaxPageIndex(table));
		table.setValue(new NumberModel(0));
		assertEquals(0, FacesUtils.getMaxPageIndex(table));
	}

	@Test
	void lastRowIndexIsTheLastRowHeld() {
		assertEquals(24, new NumberModel(25).fetchPage(20, 10).getLastRowIndex());
	}

	@Test
	void collectionSortsItsPages() {
		NumberModel model = new NumberModel(30);
		DataPageCollection pages = new DataPageCollection();
		pages.add(model.fetchPage(10, 10));
		pages.add(model.fetchPage(0, 10));
		pages.add(model.fetchPage(20, 10));

		pages.Sort("startRowIndex");
		assertEquals(Arrays.asList(0, 10, 20), starts(pages));
		pages.Sort("startRowIndex", ClassSorter.SORT_DESCENDING);
		assertEquals(Arrays.asList(20, 10, 0), starts(pages));

		Map names = new HashMap();
		names.put(0, new TextValuePair("zero", null));
		names.put(10, new TextValuePair("ten", null));
		names.put(20, new TextValuePair("twenty", null));
		// Pages are ordered by the text their start row maps to, alphabetically: ten, twenty,
		// zero.
		pages.Sort("startRowIndex", names, "text");
		assertEquals(Arrays.asList(10, 20, 0), starts(pages));
		assertEquals(3, new DataPageCollection(pages).size());
	}

	private List starts(DataPageCollection pages) {
		List starts = new ArrayList();
		for (Object page : pages.toList())
			starts.add(((DataPage) page).getStartRowIndex());
		return starts;
	}
}
