/*
 * Declares five enum constants that only this file can use.
 */
package com.solnono.hicreate.utils

private enum class LEVEL {
    V,
    D,
    I,
    W,
    E
}
