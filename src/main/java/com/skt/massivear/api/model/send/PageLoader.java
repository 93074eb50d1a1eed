/*
 * Carries the page size and page number for a paged request as public ints.
 */
package com.skt.massivear.api.model.send;

public class PageLoader {

    public int pageSize;
    public int pageNum;

    public PageLoader(int pageSize, int pageNum) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }
}
