package com.solnono.hicreate.view.wheel;

import java.util.List;

/**
 * A region (province, city or district) from assets/location.txt: its code, its name and the
 * regions under it.
 */
public class CityEntity implements ICityBean<CityEntity> {
    private String code;
    private String title;
    private List<CityEntity> children;

    public String getCode() {
        return code;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public List<CityEntity> getChildren() {
        return children;
    }

    @Override
    public List<CityEntity> getChild() {
        return children;
    }

    @Override
    public boolean isEmpty() {
        return children == null || children.isEmpty();
    }
}
