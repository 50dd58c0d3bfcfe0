package com.jaltalor.platform.http.bean.v2.columns;

import java.util.List;

public class ColumnsBrowse {

    public static class ColumnItem {
        private Object data;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    public static class ColumnResponse {
        private int currentPage;
        private int totalPage;
        private int totalCount;
        private List<ColumnItem> items;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<ColumnItem> getItems() {
            return items;
        }
    }
}
