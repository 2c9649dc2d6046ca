/*
 * A paging cursor that tracks a page number and a page size, with lock-guarded methods to read,
 * set, advance and step back the page.
 */
package com.tj.tjbase.bean;

public class Page {

    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final int DEFAULT_FIRST_PAGE = 0;

    /**
     * pageNo is a boxed Integer, so passing null to setPageNo makes the methods that return an int
     * or do arithmetic throw when they unbox it.
     */
    private Integer pageNo = DEFAULT_FIRST_PAGE;
    private final Object pageLock = new Object();
    private int pageSize = DEFAULT_PAGE_SIZE;


    public Page() {

    }


    public Page(int pageSize) {
        // A size of 0 keeps the default of 10. Any other value, including a negative one, is kept
        // as given.
        if (0 != pageSize)
            this.pageSize = pageSize;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFirstPage() {
        this.pageNo = DEFAULT_FIRST_PAGE;
    }

    public int getCurrentPage() {
        synchronized (pageLock) {
            return pageNo;
        }
    }

    public void setCurrentPage(int currentPage) {
        synchronized (pageLock) {
            this.pageNo = currentPage;
        }
    }

    public void nextPage() {
        synchronized (pageLock) {
            this.pageNo = this.pageNo + 1;
        }
    }

    public void rollBackPage() {
        synchronized (pageLock) {
            // Stepping back stops at 1, not at the first page 0: from 3 it goes to 2, and from 1
            // or 0 it stays where it is.
            if (pageNo > DEFAULT_FIRST_PAGE + 1)
                this.pageNo = this.pageNo - 1;
        }
    }

    public boolean isFirstPage() {
        return pageNo == DEFAULT_FIRST_PAGE;
    }

}
