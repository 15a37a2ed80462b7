/*
 * Paging state for a data set: page size (10 unless set), current page, a show-all flag and a list
 * of sort fields. init takes the total row count and derives the first and last row of the current
 * page. count, start and end stay zero until init is called, and a new init overwrites them.
 */
package cn.com.cylavan.commons.dao.taglib;

import cn.com.pansky.frame.service.data.DataSetPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页信息：每页行数、当前页(从1开始)、排序字段，init后给出总数及当前页的首末行(从0开始)
 */
public class Pagination implements DataSetPage {

    /** 每页行数 */
    private int countOfPage = 10;

    /** 当前页 */
    private int current = 1;

    /** 是否显示全部 */
    private boolean showAll = false;

    /** 排序字段，DataSetFieldSort列表 */
    private List sort = new ArrayList();

    /** 总记录数 */
    private int count;

    /** 当前页第一行 */
    private int start;

    /** 当前页最后一行 */
    private int end;

    public Pagination() {
    }

    public void setPageSize(int pageSize) {
        this.countOfPage = pageSize;
    }

    public int getCountOfPage() {
        return countOfPage;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public List getSort() {
        return sort;
    }

    /**
     * 按总记录数计算当前页的首末行
     *
     * @param count 总记录数
     */
    public void init(int count) {
        this.count = count;
        this.start = (current - 1) * countOfPage;
        // The last page is cut at count. With 5 rows per page and 12 rows, page 2 gives start 5
        // and end 9, and page 3 gives 10 and 11. A page past the end, such as page 4, gives end
        // 11, below start 15.
        this.end = Math.min(start + countOfPage, count) - 1;
    }

    public int getCount() {
        return count;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
