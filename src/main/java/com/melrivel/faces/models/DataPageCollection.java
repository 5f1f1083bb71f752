/*
 * Keeps DataPage objects in an ArrayList and exposes them as a Collection through size and
 * iterator. The Sort overloads reorder that list in place using a ClassSorter comparator built
 * from a property name and a direction. toList hands out the list itself.
 */
package com.melrivel.faces.models;

import com.melrivel.util.ClassSorter;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataPageCollection extends AbstractCollection {

    private ArrayList items = new ArrayList();

    public DataPageCollection() {
    }

    /**
     * The copy is shallow: both collections then hold the same DataPage objects.
     */
    public DataPageCollection(DataPageCollection dataPages) {
        this.items.addAll(dataPages);
    }

    /**
     * This overloads add(Object) rather than overriding it, so a call through a plain Collection
     * reference reaches AbstractCollection.add, which throws UnsupportedOperationException.
     */
    public boolean add(DataPage dataPage) {
        return this.items.add(dataPage);
    }

    public int size() {
        return this.items.size();
    }

    public Iterator iterator() {
        return this.items.iterator();
    }

    public void Sort(String propertyName) {
        Sort(propertyName, ClassSorter.SORT_ASCENDING);
    }

    public void Sort(String propertyName, int sortDirection) {
        Collections.sort(this.items, new ClassSorter(propertyName, sortDirection));
    }

    public void Sort(String propertyName, Map lookupValues, String lookupSortProperty) {
        Sort(propertyName, ClassSorter.SORT_ASCENDING, lookupValues, lookupSortProperty);
    }

    public void Sort(String propertyName, int sortDirection, Map lookupValues, String lookupSortProperty) {
        Collections.sort(this.items, new ClassSorter(propertyName, sortDirection, lookupValues, lookupSortProperty));
    }

    /**
     * Changes made through the returned list change this collection.
     */
    public List toList() {
        return this.items;
    }

}
