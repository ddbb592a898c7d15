/*
 * Tree node with a display title, children of the same kind and an emptiness check.
 */
package com.solnono.hicreate.view.wheel;

import java.util.List;

public interface ICityBean<T extends ICityBean> {
    String getTitle();
    List<T> getChild();
    boolean isEmpty();
}
